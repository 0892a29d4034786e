package app.keychain;

import analytics.AnalyticsValues;

/**
 * Notified with the current and previous selection snapshots when the selection changes.
 */
public interface SelectionListener {
    public void onSelectionChanged(AnalyticsValues.Storage sshKeySelectedSnapshot, AnalyticsValues.ItemType oldSnapshot);
}
