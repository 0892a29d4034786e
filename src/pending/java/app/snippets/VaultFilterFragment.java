/*
 * Snippet list for picking within one vault. Each load result is cut down to snippet and package
 * entries encrypted with the vault id from the "current_encrypted_with" argument, then handed to
 * the base class. Tapping a snippet reports it to the KeychainFragment.SelectionListener given to
 * setListener, and tapping a package opens it. Drag, long click and action mode are turned off,
 * and the list is headerless and never root level.
 */
package app.snippets;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.PackageItem;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.evletec.HostItemListener;
import app.keychain.KeychainFragment;
import app.loading.DataLoader;
import vault.sharing.VaultSelectorVisibility;

public class VaultFilterFragment extends SnippetsFragment {

    private KeychainFragment.SelectionListener listener;

    // Keeps only entries of type 0 and 1 that are encrypted with the current vault
    private List<SnippetsAdapter.Container> filterByEncryption(List<SnippetsAdapter.Container> items) {
        List<SnippetsAdapter.Container> byType = new ArrayList<>();
        for (SnippetsAdapter.Container item : items) {
            if (item.getType() == 0 || item.getType() == 1)
                byType.add(item);
        }

        List<SnippetsAdapter.Container> list = new ArrayList<>();
        // vaultId is null when the argument is absent; Objects.equals then keeps only entries
        // whose encryptedWith is also null. For example, with vaultId 5, a type 0 entry whose
        // snippet is encrypted with 5 is kept, while one with 7 or null is dropped.
        Long vaultId = getCurrentEncryptedWith();

        for (SnippetsAdapter.Container item : byType) {
            if (item.getType() == 0 && Objects.equals(item.snippet.getEncryptedWith(), vaultId)) {
                list.add(item);
            }

            if (item.getType() == 1 && Objects.equals(item.packageItem.getEncryptedWith(), vaultId)) {
                list.add(item);
            }
        }

        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final VaultSelectorView vaultSelectorView = view.findViewById(R.id.vault_selector);
        // Shows the vault selector for the vault id from the arguments, which may be null.
        VaultSelectorVisibility.instance.showVaultSelector(vaultSelectorView, getCurrentEncryptedWith());
    }

    @Override
    protected boolean isRootLevel() {
        // The superclass result is ignored and false is always returned.
        super.isRootLevel();
        return false;
    }

    @Override
    protected boolean isHeaderless() {
        return true;
    }

    @Override
    public boolean onItemDrag(int position, Point point, HostItemListener hostsItem) {
        return false;
    }

    @Override
    public boolean onItemLongClick(int position, HostItemListener item) {
        return false;
    }

    @Override
    public void onItemClick(int position, HostItemListener item) {
        // A position with no snippet is treated as a package, and a tap on neither does nothing.
        // listener must be set before a snippet is tapped.
        if (getSnippetAt(position) == null) {
            PackageItem packageItem = getPackageAt(position);
            if (packageItem != null)
                openPackage(packageItem.getId());
        } else {
            listener.onItemPicked(getSnippetAt(position));
        }
    }

    public Long getCurrentEncryptedWith() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("current_encrypted_with")) {
            // Each call also copies the argument into the inherited packageIdArg field.
            this.packageIdArg = args.getLong("current_encrypted_with");
            return packageIdArg;
        }

        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Dimensions are truncated to whole pixels, and the one side value is used for both the
        // left and right padding.
        int right = (int)getResources().getDimension(R.dimen.recycler_padding_right_left);
        int bottom = (int)getResources().getDimension(R.dimen.recycler_padding_bottom);
        int top = (int)getResources().getDimension(R.dimen.recycler_padding_top);
        recyclerView.setPadding(right, top, right, bottom);

        return root;
    }

    public void setListener(KeychainFragment.SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(DataLoader loader, Object data) {
        // The loader result is cast to a raw List, so any other type throws ClassCastException.
        onLoadFinished(loader, (List) data);
    }

    @Override
    public void onLoadFinished(DataLoader loader, List data) {
        // Every load result passes through the vault filter before the base class sees it.
        super.onLoadFinished(loader, filterByEncryption(data));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false cancels the action mode, so this list never enters multi-select.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }
}
