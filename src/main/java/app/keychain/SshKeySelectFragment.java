/*
 * Sets up the shared keychain list as an SSH key picker. Key-picker mode is on, locked mode is
 * off, and multi-key items, identity reloads and section headers are all suppressed. The inherited
 * key filter is narrowed to keys whose encryptedWith equals getCurrentEncryptedWith. When a flow
 * launched from the list returns a new key id, the key is loaded from the local SSH key table,
 * wrapped as an SshKeyModel and passed to selectionListener.onItemPicked. Every action-mode
 * callback and drag returns false.
 */
package app.keychain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;

import app.di.AdapterLocator;
import app.evletec.HostItemListener;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;
import sshkeys.SshKeyModel;
import vault.sharing.VaultSelectorVisibility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SshKeySelectFragment extends KeychainFragment {

    @Override
    protected SelectorAdapter.SelectorItem createIdentityHeader() {
        return null;
    }

    @Override
    protected SelectorAdapter.SelectorItem createSshKeyHeader() {
        return null;
    }

    @Override
    protected void loadMultiKeyItems() {
    }

    @Override
    protected boolean isKeyPickerMode() {
        return true;
    }

    @Override
    protected boolean isLockedMode() {
        return false;
    }

    @Override
    protected void onFlowResult(@NonNull ActivityResult result) {
        // A result is acted on only when a listener is set and the flow returned RESULT_OK.
        // Cancelled results and results without data are ignored.
        if (selectionListener != null && result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data == null) return;

            // getLongExtra returns 0 when the extra is missing, and 0 is treated as no new key.
            long keyId = data.getLongExtra("new_ssh_key_id", 0);
            if (keyId != 0) {
                // Looks the key up by local id, and a null result is skipped without notifying the
                // listener.
                SshKeyDBModel sshKeyDBModel = AdapterLocator.getInstance().getSshKeyDb()
                        .getItemByLocalId(keyId);
                if (sshKeyDBModel != null) {
                    // The database row is wrapped in SshKeyModel, the same type that filterSshKeys
                    // casts list entries to.
                    SshKeyModel model = new SshKeyModel(sshKeyDBModel);
                    selectionListener.onItemPicked(model);
                }
            }
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.select_key;
    }

    @Override
    protected List filterSshKeys(String query) {
        // The base query filter runs first, and the vault match is applied to its result.
        List keys = super.filterSshKeys(query);
        List filtered = new ArrayList();
        Long encryptedWith = getCurrentEncryptedWith();
        for (Object key : keys) {
            SshKeyModel sshKeyDBModel = (SshKeyModel) key;
            // Objects.equals counts two nulls as equal. With no current vault value, only keys
            // with a null encryptedWith remain; with value 3, only keys with encryptedWith 3
            // remain.
            if (Objects.equals(sshKeyDBModel.getEncryptedWith(), encryptedWith)) {
                filtered.add(sshKeyDBModel);
            }
        }
        return filtered;
    }

    @Override
    protected int getEmptyHintRes() {
        return R.string.empty_hint_ssh_keys;
    }

    @Override
    public void onItemClick(int position, HostItemListener listener) {
        super.onItemClick(position, listener);
    }

    @Override
    public boolean onItemDrag(int startPosition, Point position, HostItemListener listener) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Padding is truncated to whole pixels, with left and right sharing one value, the same as
        // in the identity picker.
        int rightLeft = (int) getResources().getDimension(R.dimen.recycler_padding_right_left);
        int bottom = (int) getResources().getDimension(R.dimen.recycler_padding_bottom);
        int top = (int) getResources().getDimension(R.dimen.recycler_padding_top);
        recyclerView.setPadding(rightLeft, top, rightLeft, bottom);
        return v;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    protected void reloadIdentities() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.empty_title);
        // The title is only set when the inflated layout contains an empty_title view.
        if (title != null) {
            title.setText(R.string.key_select_empty_title);
        }

        VaultSelectorView vaultSelect = view.findViewById(R.id.vault_selector);
        // The vault selector receives the same encryptedWith value that filterSshKeys uses for
        // matching.
        VaultSelectorVisibility.instance.showVaultSelector(vaultSelect, getCurrentEncryptedWith());
    }
}
