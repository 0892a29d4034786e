/*
 * Runs the hosts screen on BaseHostsFragment, which holds the open group, the list items and the
 * database adapters this class reads. Every form and picker opens inside this fragment's own
 * container through open, with a back stack entry. The activity supplies HostsCallbacks and
 * GroupActionsListener through setters. Host clicks and deletes need the callbacks, while group
 * editing falls back to the group editor screen when no group listener is set. An import that
 * arrives while the screen is not resumed waits in pendingImport until onResume.
 */
package hosts;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.fragments.editors.host.CreateHostFragment;
import com.server.auditor.ssh.client.fragments.editors.host.EditHostFragment;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.navigation.GroupSharingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di.AdapterLocator;
import app.evletec.BaseHostsFragment;
import app.evletec.ConnectionActionsSheet;
import app.group.GroupManager;
import app.evletec.GroupContainer;
import app.evletec.GroupSelectorFragment;
import app.evletec.HostContainer;
import app.evletec.HostItemListener;
import app.evletec.ListItem;
import app.hosttype.HostType;
import app.talmelio.ui.BottomAppBarFabController;
import com.server.auditor.ssh.client.fragments.serial.SerialConnectParameters;
import groupeditor.GroupEditorFragment;
import groups.NewGroupFragment;
import hostdata.HostConnectionData;
import importing.ImportedHostConfig;
import sorting.SortType;

import com.server.auditor.ssh.client.app.TermiusStorage;

/**
 * The hosts screen: the group tree level by level, with new host / new group and the sort order in
 * its menu, and the drawer's add button opening the connection actions sheet. A host click goes to
 * the activity's callbacks; a long click offers edit, move and delete for a host, edit and delete
 * for a group. Deleted rows are marked for the next sync (rows the server never had are removed).
 */
public class HostsFragment extends BaseHostsFragment {
    private final BottomAppBarFabController addButton = new BottomAppBarFabController();
    private GroupActionsListener groupActionsListener;
    private HostsCallbacks hostsCallbacks;
    /**
     * Holds at most one import; a second import before onResume replaces the first.
     */
    private ImportedHostConfig pendingImport;

    public void setGroupActionsListener(GroupActionsListener groupActionsListener) {
        this.groupActionsListener = groupActionsListener;
    }

    public void setHostsCallbacks(HostsCallbacks hostsCallbacks) {
        this.hostsCallbacks = hostsCallbacks;
    }

    @Override
    protected void onHostClicked(Host host) {
        // Hosts without a host id are ignored, as are clicks that arrive before the callbacks are
        // set.
        if (hostsCallbacks != null && host.getHostId() != null) {
            hostsCallbacks.onHostClicked(host.getHostId());
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.hosts_header;
    }

    /** Shows the host as selected (null clears it) and reloads the list. */
    public void selectHost(Long localHostId) {
        selectedHostId = localHostId;
        reloadHosts();
        if (localHostId == null || recyclerView == null) {
            return;
        }
        // Scans the reloaded items for the host's row and scrolls to it; if the host is not in the
        // shown level, the list stays where it is. The early return leaves localHostId non-null
        // here, so comparing it with the row's id cannot fail on unboxing.
        for (int i = 0; i < listItems.size(); i++) {
            ListItem item = listItems.get(i);
            if (item instanceof HostContainer && ((HostContainer) item).getHost().getId() == localHostId) {
                recyclerView.scrollToPosition(i);
            }
        }
    }

    public void refresh() {
        reloadHosts();
    }

    /** True when Back should leave the screen: the top level is open. */
    public boolean onBackPressed() {
        // handleBackPressed returns true when it used Back itself, so the result is inverted for
        // callers that leave on true.
        return !handleBackPressed();
    }

    /** Opens the new-host form prefilled with the link's details (now, or once the screen shows). */
    public void importHost(ImportedHostConfig config) {
        // Before resume the form is not opened: the config is parked, and onResume calls this
        // method again.
        if (!isResumed()) {
            pendingImport = config;
            return;
        }
        // The link's scheme becomes a connection type, passed on as its enum constant name, which
        // is the form HostConnectionData carries.
        String type = HostType.getConnectionType(config.getScheme()).name();
        HostConnectionData data = new HostConnectionData(type, config.getHost(), config.getUsername(),
                config.getPassword(), config.getPort());
        open(CreateHostFragment.newInstanceFromHost(data));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom bar button is rebound and reset on every resume, so it shows this screen's
        // icon and click handler whenever the screen returns.
        addButton.bind(requireActivity());
        addButton.setFabIcon(R.drawable.ic_plus_action);
        addButton.setFabClickListener(v -> showConnectionActions());
        addButton.updateFabCondition(() -> false);
        // The import is cleared before the call, so importHost, now resumed, opens the form
        // instead of parking it again.
        if (pendingImport != null) {
            ImportedHostConfig config = pendingImport;
            pendingImport = null;
            importHost(config);
        }
    }

    @Override
    protected void createOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.add(Menu.NONE, R.id.new_host, Menu.NONE, R.string.new_host_menu_item);
        menu.add(Menu.NONE, R.id.new_group, Menu.NONE, R.string.new_group);
        menu.add(Menu.NONE, R.id.sort_by_name, Menu.NONE, R.string.sort_by_name);
        menu.add(Menu.NONE, R.id.sort_by_date, Menu.NONE, R.string.sort_by_date);
    }

    @Override
    protected boolean onMenuItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.new_host) {
            openNewHost();
        } else if (id == R.id.new_group) {
            openNewGroup();
        } else if (id == R.id.sort_by_name || id == R.id.sort_by_date) {
            // Both sort items share one branch: the choice is saved by enum name under
            // hosts_sort_type and the list reloads, so the order lasts beyond this screen.
            SortType sortType = id == R.id.sort_by_name ? SortType.ByName : SortType.ByDate;
            TermiusStorage.getInstance().getSharedPreferences().edit()
                    .putString("hosts_sort_type", sortType.name()).apply();
            reloadHosts();
        } else {
            // Other ids are left unhandled so the caller can pass them on.
            return false;
        }
        return true;
    }

    private void openNewHost() {
        // At the top level groupId is null, so the form gets no group and a null encryptedWith
        // value; a group missing from the database gives the same.
        GroupDBModel group = groupId == null ? null : groupDbAdapter.getItemByLocalId(groupId);
        open(CreateHostFragment.newInstanceForGroup(groupId, group == null ? null : group.getEncryptedWith()));
    }

    private void openNewGroup() {
        NewGroupFragment fragment = new NewGroupFragment();
        Bundle args = new Bundle();
        if (groupId != null) {
            // Only a screen opened inside a group adds parent_group_id; at the top level the
            // arguments stay empty.
            args.putLong("parent_group_id", groupId);
        }
        fragment.setArguments(args);
        open(fragment);
    }

    /** The add button's sheet: a new host or group in the open group, or a serial connection. */
    private void showConnectionActions() {
        ConnectionActionsSheet sheet = new ConnectionActionsSheet(false);
        sheet.setListener(new ConnectionActionsSheet.ActionListener() {
            @Override
            public void onTopActionClick() {
                // Each action dismisses the sheet before opening a screen, so the sheet does not
                // stay above the new form.
                sheet.dismiss();
                openNewHost();
            }

            @Override
            public void onAddLocalHostClick() {
                // The sheet is made without its local-terminal row: the hosts list adds none.
            }

            @Override
            public void onSecondActionClick() {
                sheet.dismiss();
                openNewGroup();
            }

            @Override
            public void onBottomActionClick() {
                sheet.dismiss();
                open(new SerialConnectParameters());
            }
        });
        sheet.show(getParentFragmentManager(), "ConnectionActionsSheet");
    }

    @Override
    public boolean onItemLongClick(int position, HostItemListener item) {
        // The row is taken from listItems by position; only host and group rows get a menu, and
        // any other row returns false so the long click is not consumed.
        ListItem listItem = listItems.get(position);
        if (listItem instanceof HostContainer) {
            Host host = ((HostContainer) listItem).getHost();
            new AlertDialog.Builder(requireContext())
                    .setTitle(host.getHeaderText())
                    .setItems(new CharSequence[]{getString(R.string.edit), getString(R.string.move_to_group),
                            getString(R.string.delete)}, (dialog, which) -> {
                        // Indexes follow the array: 0 is edit, 1 is move to group, and anything
                        // else (2) deletes.
                        if (which == 0) {
                            open(EditHostFragment.newInstanceForEdit(host));
                        } else if (which == 1) {
                            showMoveTargets(host.getId());
                        } else {
                            deleteHost(host.getId());
                            // The list reloads right after the delete request so the row
                            // disappears at once.
                            reloadHosts();
                        }
                    })
                    .show();
            return true;
        } else if (listItem instanceof GroupContainer) {
            GroupDBModel group = ((GroupContainer) listItem).getGroup();
            new AlertDialog.Builder(requireContext())
                    .setTitle(group.getTitle())
                    .setItems(new CharSequence[]{getString(R.string.edit), getString(R.string.delete),
                                    getString(R.string.share_group)},
                            (dialog, which) -> {
                                // For groups the order is edit, delete, share: index 2 shares, so
                                // 1 falls to the else branch and deletes.
                                if (which == 0) {
                                    editGroup(group);
                                } else if (which == 2) {
                                    // Sharing runs in GroupSharingActivity with the
                                    // move_group_and_share action and the group's database id
                                    // under group_id.
                                    startActivity(new Intent(requireContext(), GroupSharingActivity.class)
                                            .setAction("move_group_and_share").putExtra("group_id", group.getIdInDatabase()));
                                } else {
                                    deleteGroup(group);
                                    reloadHosts();
                                }
                            })
                    .show();
            return true;
        }
        return false;
    }

    private void editGroup(GroupDBModel group) {
        // A group listener, when set, handles the edit; otherwise the group editor opens here with
        // the group's id and SSH config id.
        if (groupActionsListener != null) {
            groupActionsListener.onEditGroup(group);
        } else {
            open(GroupEditorFragment.newInstance(group.getIdInDatabase(), group.getSshConfigId()));
        }
    }

    /** Opens the group picker; the group picked there goes to the activity to move the host. */
    private void showMoveTargets(long hostId) {
        // The picker starts from the host's current group and encryption value, read fresh from
        // the database by local id.
        HostDBModel host = hostsDbAdapter.getItemByLocalId(hostId);
        GroupSelectorFragment selector = GroupSelectorFragment.newInstance(null, host.getGroupId(), host.getEncryptedWith(), false);
        selector.setOnGroupSelectedListener(group -> {
            if (groupActionsListener != null) {
                // The id goes in a mutable list; a null group picked means the top level.
                List<Long> ids = new ArrayList<>(Collections.singletonList(hostId));
                groupActionsListener.onMoveHosts(ids, group == null ? null : group.getIdInDatabase(), true);
            }
            // The picker is popped whether or not a listener handled the move.
            getParentFragmentManager().popBackStack();
        });
        open(selector);
    }

    /** Deletes the host through the activity's host manager (configs, tag links, chains). */
    private void deleteHost(long hostId) {
        // Needs hostsCallbacks to be set; the long-click menu passes the host's local id.
        hostsCallbacks.deleteHosts(new long[]{hostId});
    }

    /** Deletes the group with its hosts and the groups below it, through the group manager. */
    private void deleteGroup(GroupDBModel group) {
        // The manager reloads the list when its result arrives, in addition to the reload
        // onItemLongClick does right after this call.
        new GroupManager(requireContext(), result -> reloadHosts(), AdapterLocator.getInstance().getSyncServiceHelper())
                .deleteGroups(Collections.singletonList(group), null, false);
    }

    /** Shows a screen in this screen's container, with a back stack entry. */
    private void open(Fragment fragment) {
        // replace targets this fragment's own container id, so the new screen takes this one's
        // place and Back brings it back.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), fragment)
                .addToBackStack(null)
                .commit();
    }
}
