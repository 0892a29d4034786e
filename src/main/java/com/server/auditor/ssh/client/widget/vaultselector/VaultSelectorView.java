/*
 * Shows which kind of vault an item belongs to and opens the picker on tap. It creates its own
 * TextView instead of inflating a layout, keeps the current vault id and a lock flag, and every
 * setter ends in showTitle so the label matches the stored id.
 */
package com.server.auditor.ssh.client.widget.vaultselector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

import java.util.List;

import vaultflow.VaultFlowData;

/**
 * The row on an editor or a picker that names the vault the item is in (null is the personal
 * vault); the picker sheet lists the vaults to choose from. A tap asks the listener to open the vault picker sheet, unless the vault is locked or
 * no listener was given.
 */
public class VaultSelectorView extends FrameLayout {

    public interface Listener {
        void showVaultSelectorSheet();
    }

    private final TextView titleView;
    private Listener listener;
    private Long currentVault;
    private boolean locked;

    public VaultSelectorView(Context context) {
        this(context, null);
    }

    public VaultSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        addView(titleView);
        // The listener and the lock flag are read at tap time, so a tap before initialize does
        // nothing.
        setOnClickListener(v -> {
            if (!locked && listener != null) {
                listener.showVaultSelectorSheet();
            }
        });
        showTitle();
    }

    public void initialize(List<VaultFlowData> vaults, Listener listener) {
        this.listener = listener;
        showTitle();
    }

    /** The vault picked on this screen. */
    public void setActiveVault(Long vaultId) {
        currentVault = vaultId;
        showTitle();
    }

    /** The vault shown when the screen opens. */
    public void setCurrentVault(Long vaultId) {
        currentVault = vaultId;
        showTitle();
    }

    /** The vault the item was saved to after a move. */
    public void updateSavedVault(Long vaultId) {
        currentVault = vaultId;
        showTitle();
    }

    /** Shows the vault and keeps the picker from opening. */
    public void lockVault(Long vaultId) {
        currentVault = vaultId;
        // Nothing in this class clears the flag, so after this call taps never open the picker,
        // while the other setters still change the shown vault.
        locked = true;
        showTitle();
    }

    private void showTitle() {
        // The label only tells personal from team: any non-null id, whatever its value, shows the
        // team vault string.
        titleView.setText(currentVault == null ? R.string.personal_vault : R.string.team_vault);
    }

    /** The vault shown now (null is the personal vault). */
    public Long getCurrentEncryptedWith() {
        return currentVault;
    }
}
