/*
 * A fragment that lists groups so one can be chosen as a destination. Its argument bundle carries
 * the current group, the starting parent group, the vault (encryptedWith) and a shared-hosts flag.
 * filterItems drops the current group itself and any group from another vault, unless
 * encryptedWith is Long.MIN_VALUE, which accepts every vault. Tapping a group row opens it, and
 * the add menu action reports the group held in parentGroupId to the listener, or null for the top
 * level.
 */
package app.evletec;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import vault.sharing.VaultSelectorVisibility;

public class GroupSelectorFragment extends BaseHostsFragment {

    public interface OnGroupSelectedListener {
        void onGroupSelected(GroupDBModel dbModel);
    }

    private OnGroupSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Seeds the opened group from the arguments after the base view exists; this is null when
        // no parent id was passed.
        parentGroupId = getParentGroupId();
        return view;
    }

    private void notifyGroupSelected() {
        if (listener != null) {
            // Both null and 0 count as the top level and are reported as null. Nothing is reported
            // if no listener is set.
            if (parentGroupId != null && !parentGroupId.equals(0L)) {
                listener.onGroupSelected(groupDbAdapter.getItemByLocalId(parentGroupId));
            } else {
                listener.onGroupSelected(null);
            }
        }
    }

    /**
     * Only non-null values are stored, so the getters below can use containsKey to return null for
     * missing ones.
     */
    private static GroupSelectorFragment createArguments(Long parentGroupId, Long encryptedWith) {
        Bundle args = new Bundle();
        if (parentGroupId != null) {
            args.putLong("parent_group_id", parentGroupId);
        }
        if (encryptedWith != null) {
            args.putLong("current_encrypted_with", encryptedWith);
        }
        GroupSelectorFragment fragment = new GroupSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static GroupSelectorFragment newInstance(Long groupId, Long parentGroupId, Long encryptedWith, boolean hasSharedHosts) {
        GroupSelectorFragment fragment = createArguments(parentGroupId, encryptedWith);
        Bundle args = fragment.getArguments();
        if (args != null) {
            if (groupId != null) {
                args.putLong("current_group_id", groupId);
            }
            // The shared-hosts flag is always stored, unlike the optional ids.
            args.putBoolean("current_has_shared_hosts", hasSharedHosts);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected boolean isFilterEnabled() {
        return true;
    }

    @Override
    public boolean onItemDrag(int position, Point point, HostItemListener view) {
        return false;
    }

    @Override
    protected boolean hasMenu() {
        return true;
    }

    @Override
    public int getTitleResId() {
        return R.string.select_group;
    }

    /**
     * Filters the base result again. With encryptedWith 5, a group in vault 5 is kept and one in
     * vault 8 is dropped. With no vault argument, encryptedWith is null, so only groups whose own
     * encryptedWith is null are kept. The cast assumes the base filter returns GroupDBModel
     * elements.
     */
    @Override
    protected List filterItems(List items, Long sortType) {
        Long encryptedWith = getEncryptedWith();
        List selectorItems = new ArrayList<>();
        for (GroupDBModel item : (List<GroupDBModel>) super.filterItems(items, sortType)) {
            boolean isCurrentGroup =
                    getCurrentGroupId() != null && getCurrentGroupId().equals(item.getIdInDatabase());
            boolean isIncorrectVault =
                    !Objects.equals(Long.MIN_VALUE, encryptedWith) && !Objects.equals(encryptedWith, item.getEncryptedWith());

            if (isCurrentGroup || isIncorrectVault) {
                continue;
            }

            selectorItems.add(item);
        }
        return selectorItems;
    }

    @Override
    protected int getListCount() {
        return super.getListCount();
    }

    @Override
    public void onItemClick(int position, HostItemListener view) {
        ListItem listItem = (ListItem) listItems.get(position);
        // View type 1 marks a GroupContainer row; rows of any other type ignore the tap.
        if (listItem.getViewType() == 1) {
            GroupContainer groupContainer = (GroupContainer) listItem;
            openGroup(groupContainer.getGroup().getIdInDatabase());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        VaultSelectorView vaultSelectorView = view.findViewById(R.id.vault_selector);
        // Long.MIN_VALUE means no vault restriction, so the vault selector is hidden.
        if (Objects.equals(getEncryptedWith(), Long.MIN_VALUE)) {
            vaultSelectorView.setVisibility(View.GONE);
        } else {
            VaultSelectorVisibility.instance.showVaultSelector(vaultSelectorView, getEncryptedWith());
        }
    }

    @Override
    protected List getExtraItems() {
        return new ArrayList();
    }

    @Override
    public boolean onItemLongClick(int position, HostItemListener view) {
        return false;
    }

    @Override
    protected void createOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.groups_manager_menu, menu);
    }

    public Long getCurrentGroupId() {
        final Bundle args = getArguments();
        if (args != null && args.containsKey("current_group_id")) {
            return args.getLong("current_group_id");
        }
        return null;
    }

    /**
     * Besides returning the value, this also stores it in the inherited encryptedWith field.
     */
    public Long getEncryptedWith() {
        final Bundle args = getArguments();
        if (args != null && args.containsKey("current_encrypted_with")) {
            encryptedWith = args.getLong("current_encrypted_with");
            return encryptedWith;
        }
        return null;
    }

    public Long getParentGroupId() {
        final Bundle args = getArguments();
        if (args != null && args.containsKey("parent_group_id")) {
            return args.getLong("parent_group_id");
        }
        return null;
    }

    @Override
    protected boolean onMenuItemSelected(MenuItem item) {
        // The add action confirms the current location rather than creating anything.
        if (item.getItemId() == androidx.appcompat.R.id.add) {
            notifyGroupSelected();
            return true;
        }
        return false;
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }
}
