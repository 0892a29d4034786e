package app.keychain;

import selection.SelectionState;

/**
 * Notified with the current and previous selection snapshots when the selection changes.
 */
public interface SelectionListener {
    public void onSelectionChanged(SelectionState.Current sshKeySelectedSnapshot, SelectionState.Previous oldSnapshot);
}
