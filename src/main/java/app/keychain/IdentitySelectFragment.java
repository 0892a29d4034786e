/*
 * Sets up the shared keychain list as an identity picker. SSH key and multi-key loading are turned
 * off, both section headers are null, and locked mode is chosen over key-picker mode. The
 * inherited identity filter is narrowed to identities whose encryptedWith equals the
 * "current_encrypted_with" argument, and the vault selector gets that same value. The floating
 * button opens the vault lock fragment. Every action-mode callback and drag returns false, so rows
 * offer no contextual actions or reordering.
 */
package app.keychain;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;

import app.evletec.HostItemListener;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;
import vault.sharing.VaultSelectorVisibility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IdentitySelectFragment extends KeychainFragment {

    @Override
    protected SelectorAdapter.SelectorItem createIdentityHeader() {
        // No header item is supplied for the identity section.
        return null;
    }

    @Override
    protected SelectorAdapter.SelectorItem createSshKeyHeader() {
        return null;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        toolbarHelper.setFabClickListener(this::onAddIdentityClick);
    }

    private void onAddIdentityClick(View ignoredV) {
        openVaultLockFragment();
    }

    @Override
    protected void loadSshKeys() {
    }

    @Override
    protected void loadMultiKeyItems() {
    }

    @Override
    protected boolean isKeyPickerMode() {
        return false;
    }

    @Override
    protected boolean isLockedMode() {
        return true;
    }

    @Override
    public int getTitleResId() {
        return R.string.select_identity;
    }

    @Override
    protected List filterIdentities(String query) {
        // The base query filter runs first, and the vault match is applied to its result.
        List identities = super.filterIdentities(query);
        List filtered = new ArrayList();
        Long encryptedWith = getCurrentEncryptedWith();
        for (Object i : identities) {
            Identity identity = (Identity) i;
            // Objects.equals counts two nulls as equal. Without the argument, only identities with
            // a null encryptedWith stay; with argument 5, only those with encryptedWith 5 stay.
            if (Objects.equals(identity.getEncryptedWith(), encryptedWith)) {
                filtered.add(identity);
            }
        }
        return filtered;
    }

    @Override
    protected int getEmptyHintRes() {
        return R.string.empty_hint_ssh_identities;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Dimensions are truncated to whole pixels, and the left and right padding share one
        // value.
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
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = view.findViewById(R.id.empty_title);
        // The lookup may return null when the inflated layout has no empty_title view, so the text
        // is only set when the view exists.
        if (title != null) {
            title.setText(R.string.identity_select_empty_title);
        }

        VaultSelectorView vaultSelect = view.findViewById(R.id.vault_selector);
        // The selector receives the same encryptedWith value that filterIdentities uses, so what
        // it shows and the filtered list agree.
        VaultSelectorVisibility.instance.showVaultSelector(vaultSelect, getCurrentEncryptedWith());
    }

    @Override
    public Long getCurrentEncryptedWith() {
        // Each call re-reads the argument and caches it in encryptedWithValue. When the key is
        // absent it returns null and leaves the field untouched.
        if (this.getArguments() != null && this.getArguments().containsKey("current_encrypted_with")) {
            this.encryptedWithValue = this.getArguments().getLong("current_encrypted_with");
            return this.encryptedWithValue;
        } else {
            return null;
        }
    }

    @Override
    public void onItemClick(int position, HostItemListener listener) {
        super.onItemClick(position, listener);
    }

    @Override
    public boolean onItemDrag(int startPosition, Point position, HostItemListener listener) {
        return false;
    }
}
