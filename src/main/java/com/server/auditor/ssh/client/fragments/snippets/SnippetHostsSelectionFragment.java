/*
 * Shows hosts and groups from one vault as a selectable list and turns the chosen rows into
 * snippet-host link records. Selection runs inside an action mode: tapping a host starts it,
 * tapping a group opens the group unless the mode is already active, and the mode's start and end
 * tell the parent sheet listener to show or hide its save row. On resume, links passed in earlier
 * are selected again. The targets button expands groups into hosts, reuses existing links and
 * hands the merged list to the callback; all setters must run before the view lifecycle starts.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.SnippetItem;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;

import app.di.AdapterLocator;
import app.evletec.BaseHostsFragment;
import app.evletec.GroupContainer;
import app.evletec.HostContainer;
import app.evletec.HostItemListener;
import app.evletec.ListItem;
import app.snippets.SheetListener;
import app.hosttype.HostType;
import vault.sharing.VaultSelectorVisibility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class SnippetHostsSelectionFragment extends BaseHostsFragment {
    private SheetListener hostsPicker;
    private SnippetItem snippetItem;
    private List hostModels;
    private CreateSnippet.SnippetHostsListener callback;
    private boolean clearMenu = false;
    private Long encryptedWith = null;
    private Button targetsButton;

    /**
     * Works in three stages: collect host ids from the selected positions, close the action mode,
     * then merge with the existing links. View type 0 is a host row; any other selected row is
     * handled as a group and expanded through the hosts database. Example: existing links for
     * hosts 3 and 7, and a selection of host 3 plus a group holding 7 and 9, give ids [3, 7, 9];
     * the links for 3 and 7 are reused and a new one is made only for 9.
     */
    private void saveSelectedHosts(final View view) {
        List<Long> selectedHostsList = new ArrayList<>();

        for (int position : (List<Integer>) hostsAdapter.getSelectedPositions()) {
            ListItem item = (ListItem) listItems.get(position);
            if (item.getViewType() == 0) {
                selectedHostsList.add(((HostContainer) item).getHost().getId());
            } else {
                List<HostDBModel> groupHosts =
                        AdapterLocator.getInstance().getHostsDb().getItemsListByGroupId(((GroupContainer) item).getGroup().getIdInDatabase());
                for (HostDBModel model : groupHosts) {
                    selectedHostsList.add(model.getIdInDatabase());
                }
            }
        }

        // Finishing the mode triggers onDestroyActionMode, which tells the sheet listener to hide
        // the save row.
        if (actionModeHelper.isActive()) {
            actionModeHelper.getActionMode().finish();
        }

        List<Long> result = new ArrayList<>();

        //if hostModels contains id we don't need insert again.
        List<SnippetHostDBModel> resultHostModels = new ArrayList<>();
        // Existing links whose host is no longer selected are left out of the result, so
        // deselecting a host drops its link.
        for (SnippetHostDBModel m: (List<SnippetHostDBModel>) hostModels) {
            if (selectedHostsList.contains(m.getHostId())) {
                result.add(m.getHostId());
                resultHostModels.add(m);
            }
        }

        // removeAll drops every occurrence of the reused ids, leaving only hosts that still need a
        // new link.
        selectedHostsList.removeAll(result);

        for (Long id: selectedHostsList) {
            SnippetHostDBModel model = new SnippetHostDBModel(0L, id);
            // The snippet id is set only when a snippet item was supplied; otherwise the new link
            // has no snippet id assigned here.
            if (snippetItem != null)
                model.setSnippetId(snippetItem.getId());
            resultHostModels.add(model);
        }

        callback.onHostsChanged(resultHostModels);
    }

    /**
     * Linear scan that toggles the first host row whose id matches and then stops; group rows are
     * skipped, and a link whose host is not listed selects nothing.
     */
    private void selectHost(SnippetHostDBModel model) {
        for (int i = 0; i < listItems.size(); i++) {
            ListItem item = (ListItem) listItems.get(i);
            if (item.getViewType() == 0) {
                if (((HostContainer) item).getHost().getId() == model.getHostId()) {
                    hostsAdapter.toggleSelection(i);
                    return;
                }
            }
        }
    }

    @Override
    protected boolean canSelectHosts() {
        return true;
    }

    @Override
    protected void filterItems(String string) {
        // Rebuilds the list from the full item set, keeping host rows (type 0) and group rows
        // (type 1) whose vault id equals encryptedWith, and keeping type -1 rows regardless; any
        // other type is left out. Objects.equals makes a null id match items without a vault id.
        for (ListItem item : (List<ListItem>) getItemsFor(FILTER_ALL)){
            if (item.getViewType() == 0) {
                 if (Objects.equals(((HostContainer) item).getHost().getEncryptedWith(), encryptedWith)) {
                     listItems.add(item);
                 }
            }
            else if (item.getViewType() == 1) {
                if (Objects.equals(((GroupContainer) item).getGroup().getEncryptedWith(), encryptedWith)) {
                    listItems.add(item);
                }
            }
            else if (item.getViewType() == -1) {
                listItems.add(item);
            }
        }
        refreshItems();
        hostsAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the action mode once nothing is left selected; otherwise invalidates it so
     * onPrepareActionMode refreshes the count and the button text.
     */
    private void selectItem(int position, HostItemListener hostListener) {
        hostsAdapter.toggleSelection(position);
        hostListener.onSelectionChanged(hostsAdapter.isSelected(position), hostsAdapter.isSelectionMode());
        if (hostsAdapter.getSelectedCount() == 0) {
            actionModeHelper.getActionMode().finish();
        } else {
            actionModeHelper.getActionMode().invalidate();
        }
    }

    @Override
    public void onItemClick(int position, HostItemListener hostListener) {
        ListItem item = (ListItem) listItems.get(position);
        // Group rows open the group outside selection mode but become selectable inside it; a host
        // tap always starts selection mode first.
        if (item.getViewType() == 1) {
            if (!actionModeHelper.isActive()) {
                openGroup(((GroupContainer) item).getGroup().getIdInDatabase());
            } else {
                selectItem(position, hostListener);
            }
        } else {
            if (!actionModeHelper.isActive()) {
                actionModeHelper.start((AppCompatActivity) requireActivity(), SnippetHostsSelectionFragment.this);
            }
            selectItem(position, hostListener);
        }
    }

    @Override
    protected List loadHosts() {
        List<Host> loadedHosts = super.loadHosts();
        for (Iterator<Host> iterator = loadedHosts.iterator(); iterator.hasNext();) {
            Host h = iterator.next();
            // Hosts that can't run snippets themselves stay only if their group has an SSH config
            if ((!h.getType().equals(HostType.ssh) && !h.getType().equals(HostType.none))
                    || h.getSshProperties() == null || h.getSshProperties().isUseMosh()) {
                GroupDBModel group = h.getGroup();
                if (group == null) {
                    iterator.remove();
                } else if (group.getSshConfigId() == null) {
                    iterator.remove();
                }
            }
        }
        return loadedHosts;
    }

    @Override
    public int getMenuResId() {
        return R.menu.grid_menu;
    }

    @Override
    protected void onHostsLoaded(List hosts) {}

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Shows the save row first, then lets the base class set up the mode.
        hostsPicker.onShow();
        return super.onCreateActionMode(mode, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        int padding = (int) getResources().getDimension(R.dimen.recycler_padding_right_left);
        int topPadding = (int) getResources().getDimension(R.dimen.recycler_padding_top);
        int bottomPadding = (int) getResources().getDimension(R.dimen.recycler_padding_top);
        recyclerView.setPadding(padding, bottomPadding, padding, topPadding);
        // Turns on row selection, which the action mode and saveSelectedHosts rely on.
        hostsAdapter.setSelectable(true);

        return v;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        super.onDestroyActionMode(actionMode);
        // Base teardown runs first, then the save row is hidden.
        hostsPicker.onDismiss();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The title shows the count, and the button switches to plural text only above one item,
        // so 0 and 1 both use the singular text.
        int selectedItemSize = hostsAdapter.getSelectedPositions().size();
        actionMode.setTitle(getString(R.string.d_selected, selectedItemSize));
        if (selectedItemSize > 1)
            targetsButton.setText(getString(R.string.default_targets_button_title));
        else
            targetsButton.setText(getString(R.string.default_target_button_title));
        // With clearMenu set, the action mode shows no menu items; this runs on every prepare,
        // including after each invalidate.
        if (clearMenu)
            actionMode.getMenu().clear();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores saved links only when nothing is selected, because toggling rows that are
        // already selected would deselect them.
        if (hostsAdapter.getSelectedCount() == 0) {
            for (SnippetHostDBModel model: (List<SnippetHostDBModel>) hostModels) {
                selectHost(model);
            }
            // An empty link list leaves the action mode off, so the save row stays hidden until
            // the user taps a host.
            if (hostModels.size() > 0) {
                if (!actionModeHelper.isActive()) {
                    actionModeHelper.start((AppCompatActivity) requireActivity(), this);
                }
                hostsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        VaultSelectorView selector = view.findViewById(R.id.vault_selector);
        // The vault selector is shown for the same vault id that filterItems uses.
        VaultSelectorVisibility.instance.showVaultSelector(selector, encryptedWith);
    }

    @Override
    protected void createOptionsMenu(Menu menu, MenuInflater inflater) {
        super.createOptionsMenu(menu, inflater);
        // The base menu's save item is removed; saving goes through the targets button instead.
        menu.removeItem(R.id.save);
    }

    public void setHostModels(List hostModels) {
        this.hostModels = hostModels;
    }

    public void setSnippetItem(SnippetItem snippetItem) {
        this.snippetItem = snippetItem;
    }

    public void setEncryptedWith(Long encryptedWith) {
        this.encryptedWith = encryptedWith;
    }

    public void setClearMenu(boolean clearMenu) {
        this.clearMenu = clearMenu;
    }

    public void setHostsPicker(SheetListener hostsPicker) {
        this.hostsPicker = hostsPicker;
    }

    public void setCallback(CreateSnippet.SnippetHostsListener callback) {
        this.callback = callback;
    }

    public void setTargetsButton(Button targetsButton) {
        this.targetsButton = targetsButton;
        // The button gets its click listener here, so it cannot save until this setter runs, and
        // passing null throws at once.
        targetsButton.setOnClickListener(this::saveSelectedHosts);
    }
}
