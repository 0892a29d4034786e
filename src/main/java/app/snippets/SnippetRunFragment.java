/*
 * A host picker for running a snippet. It lists hosts filtered by connection type, lets the user
 * select host and group rows in action mode, and on run expands group rows into their hosts'
 * database ids. Those ids and the close-after-run flag go to resultListener. The static
 * selectedHostIds list keeps the last run's ids across instances, so a later picker can offer to
 * restore them. A ViewSwitcher holding restoreButton and runButton swaps which of the two is
 * shown. setActionButtons, setCallback, setResultListener and setCloseAfterRunSwitch must be
 * called before onCreateView and before any click, because those paths dereference the fields
 * without null checks.
 */
package app.snippets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.SnippetItem;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;

import app.di.AdapterLocator;
import app.evletec.BaseHostsFragment;
import app.evletec.GroupContainer;
import app.evletec.HostContainer;
import app.evletec.HostItemListener;
import app.evletec.ListItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.hosttype.HostType;

public class SnippetRunFragment extends BaseHostsFragment {
    private MaterialSwitch closeAfterRunSwitch;
    private SnippetItem snippetItem;
    /**
     * Static, so every instance shares it for the life of the process. runSnippetOnSelection fills
     * it, onCreateView reads it to offer a restore, and clearSelection empties it.
     */
    private static final List<Long> selectedHostIds = new ArrayList<>();
    private ViewSwitcher buttonSwitcher;
    private Button runButton;
    private Button restoreButton;
    /**
     * Set on run so that the action mode finishing afterwards is not treated as a cancelled
     * selection in onDestroyActionMode; it is never reset for this instance.
     */
    private boolean selectionConfirmed = false;
    private SheetListener callback;
    private PickerFragment.SelectionListener resultListener;
    /**
     * Limits deselectSnippetHosts to the first onResume, so coming back to the fragment does not
     * toggle those rows again.
     */
    private boolean firstResume = true;

    /**
     * The long argument is boxed to Long, so the remove(Object) overload runs and removes that
     * value rather than an index; only its first occurrence is removed.
     */
    public static void deselectHostId(long hostId) {
        if (selectedHostIds.contains(hostId)) selectedHostIds.remove(hostId);
    }

    /**
     * Toggles each host row whose id appears in this snippet's snippet-host records with a status
     * other than 2. A row that is already selected would therefore be deselected. It needs
     * snippetItem to be set. When any record exists, it starts action mode and swaps the switcher
     * to the run button, even if no row matched.
     */
    private void deselectSnippetHosts() {
        List<SnippetHostDBModel> items = AdapterLocator.getInstance().getSnippetHostDb().getItemList(String.format("%s=%s and %s!=%s", "snippet_id", this.snippetItem.getId(), "status", 2));
        for (SnippetHostDBModel item : items) {
            for (int i = 0; i < listItems.size(); i++) {
                ListItem listItem = listItems.get(i);
                // View type 0 marks host rows, which hold a HostContainer; other rows are skipped.
                if (listItem.getViewType() != 0) continue;
                Host host = ((HostContainer) listItem).getHost();
                if (host.getId() == item.getHostId()) hostsAdapter.toggleSelection(i);
            }
        }
        if (items.size() > 0) {
            if (!actionModeHelper.isActive()) actionModeHelper.start((AppCompatActivity) requireActivity(), this);
            hostsAdapter.notifyDataSetChanged();
            if (buttonSwitcher.getNextView() == runButton) {
                buttonSwitcher.showNext();
            }
        }
    }

    @Override
    protected boolean isPickerMode() {
        return true;
    }

    @Override
    protected List loadHosts() {
        List<Host> hosts = super.loadHosts();
        // Removing through the iterator lets hosts be dropped from the list returned by the
        // superclass while it is walked, without a ConcurrentModificationException.
        Iterator it = hosts.iterator();
        while (it.hasNext()) {
            Host host = (Host) it.next();
            // Hosts without a plain SSH session stay only when their group provides an SSH config
            if ((host.getType().equals(HostType.ssh) || host.getType().equals(HostType.none)) && host.getSshProperties() != null && !host.getSshProperties().isUseMosh() ){
                continue;
            } else {
                GroupDBModel groupDBModel = host.getGroup();
                if (groupDBModel == null) {
                    it.remove();
                } else if (groupDBModel.getSshConfigId() == null) {
                    it.remove();
                }
            }

        }
        return hosts;
    }

    @Override
    protected boolean handleBackPressed() {
        // The superclass still handles the press, but false is returned whatever it did.
        super.handleBackPressed();
        return false;
    }

    @Override
    public void setupList() {
        super.setupList();
        // Makes every row selectable, whatever the base options would decide.
        hostListOptions.setSelectionEnabledProvider(() -> true);
        hostListOptions.setSelectionEnabledMapper(aBoolean -> true);
    }

    public void setActionButtons(Button runButton, Button restoreButton) {
        this.runButton = runButton;
        // Both buttons must share one ViewSwitcher parent: onCreateView takes restoreButton's
        // parent as the switcher, and restorePreviousSelection takes the clicked button's parent.
        this.restoreButton = restoreButton;
        this.runButton.setOnClickListener(v -> onRunButtonClick(v));
        this.restoreButton.setOnClickListener(v -> restorePreviousSelection(v));
    }

    public void setCloseAfterRunSwitch(MaterialSwitch closeAfterRunSwitch) {
        this.closeAfterRunSwitch = closeAfterRunSwitch;
    }

    @Override
    public int getMenuResId() { return R.menu.grid_menu; }

    public void setCallback(SheetListener callback) {
        this.callback = callback;
    }

    public void setResultListener(PickerFragment.SelectionListener resultListener) {
        this.resultListener = resultListener;
    }

    private void onHostsRestored() {
        this.callback.onShow();
    }

    private void onSheetDismissed() {
        this.callback.onDismiss();
    }

    private void onRunButtonClick(View v) {
        // Outside pro mode, running is allowed only with exactly one selected row. A single group
        // row passes this check even if it holds many hosts. Any other count opens onboarding
        // instead.
        if (TermiusStorage.getInstance().isProModeActive()) {
            runSnippetOnSelection(v);
        } else if (hostsAdapter.getSelectedPositions().size() == 1) {
            runSnippetOnSelection(v);
        } else {
            OnboardingActivity.Launcher.start(requireActivity(), 119);
        }
    }

    public void setSnippetItem(SnippetItem snippetItem) {
        this.snippetItem = snippetItem;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        List<Integer> checkedIds = hostsAdapter.getSelectedPositions();
        int selectedNumber = checkedIds.size();
        actionMode.setTitle(getString(R.string.d_selected, checkedIds.size()));
        String templateTitle;
        if (selectedNumber == 1)
            templateTitle = getString(R.string.run_snippet_on_target);
        else 
            templateTitle = getString(R.string.run_snippet_on_targets);
        String title = String.format(templateTitle, selectedNumber);
        this.runButton.setText(title);
        return true;
    }

    @Override
    public void onItemClick(int position, HostItemListener listener) {
        try {
            ListItem listItem = listItems.get(position);
            if (listItem.getViewType() == 1) {
                if (!actionModeHelper.isActive())  openGroup(((GroupContainer) listItem).getGroup().getIdInDatabase());
                else toggleItemAndNotify(position, listener);
            } else {
                if (!actionModeHelper.isActive()) actionModeHelper.start((AppCompatActivity) requireActivity(), this);
                toggleItemAndNotify(position, listener);
            }
        } catch (IndexOutOfBoundsException ignore){}

    }

    /**
     * Only acts when toggleSelection returns true. Finishing the action mode at zero selections
     * leads to onDestroyActionMode; otherwise invalidate runs onPrepareActionMode again to update
     * the counts.
     */
    private void toggleItemAndNotify(int position, HostItemListener listener) {
        if (hostsAdapter.toggleSelection(position)) {
            showRunButtons();
            listener.onSelectionChanged(hostsAdapter.isSelected(position), hostsAdapter.isSelectionMode());
            if (hostsAdapter.getSelectedCount() == 0) {
                actionModeHelper.getActionMode().finish();
            } else actionModeHelper.getActionMode().invalidate();
        }
    }

    private void showRunButtons() {
        if (hostsAdapter.getSelectedCount() > 0) {
            // The switcher has two children, so a next view equal to runButton means the restore
            // button is showing; showNext then swaps it for the run button.
            if (buttonSwitcher.getNextView() == runButton) {
                buttonSwitcher.showNext();
            }
        }
    }

    /**
     * Each stored id is toggled on when a matching host row is found; an id with no matching row
     * is skipped and the ids after it are still restored.
     */
    private void restorePreviousSelection(View v) {
        boolean hostIsFound = false;
        for (Long hostId : selectedHostIds) {
            hostIsFound = false;
            for (int i = 0; i < listItems.size(); i++) {
                ListItem listItem = listItems.get(i);
                if (listItem.getViewType() == 0) {
                    Host host = ((HostContainer) listItem).getHost();
                    if (host.getId() == hostId) {
                        hostIsFound = true;
                        // This toggles rather than sets, so a host already selected is deselected;
                        // a host that appears twice in the stored ids ends up unselected.
                        hostsAdapter.toggleSelection(i);
                    }
                }
            }
            if (!hostIsFound) {
                continue;
            }
        }
        if (hostsAdapter.getSelectedCount() > 0) {
            if (!actionModeHelper.isActive()) {
                // The adapter is refreshed only when this call starts action mode; if action mode
                // was already active, the toggled rows are not redrawn here.
                hostsAdapter.notifyDataSetChanged();
                actionModeHelper.start((AppCompatActivity) requireActivity(), this);
            }
        }
        ViewSwitcher viewSwitcher = (ViewSwitcher) v.getParent();
        // The switcher flips to the run button even when no stored id matched a row.
        viewSwitcher.showNext();
    }

    private void runSnippetOnSelection(View v) {
        // A missing switch counts as unchecked here, although onCreateView expects it whenever
        // snippetItem is set.
        boolean closeAfterRun = closeAfterRunSwitch != null && closeAfterRunSwitch.isChecked();
        List<Integer> checkedIds = hostsAdapter.getSelectedPositions();
        ArrayList<Integer> allIds = new ArrayList<>();
        for (int position : checkedIds) {
            ListItem listItem = listItems.get(position);
            // Ids are narrowed to int. Selecting host 5 and a group holding hosts 7 and 9 gives
            // [5, 7, 9], and a host also inside a selected group is added twice.
            if (listItem.getViewType() == 0) allIds.add((int) ((HostContainer) listItem).getHost().getId());
            else {
                List<HostDBModel> hostsInGroup = AdapterLocator.getInstance().getHostsDb().getItemsListByGroupId(((GroupContainer) listItem).getGroup().getIdInDatabase());
                for (HostDBModel host: hostsInGroup) {
                    allIds.add((int) host.getIdInDatabase());
                }
            }
        }
        // The stored ids are replaced only by a non-empty result, so a run that yields no ids
        // keeps the previous selection for the next restore.
        if (allIds.size() > 0) {
            selectedHostIds.clear();
            for (int id: allIds) selectedHostIds.add(Long.valueOf(id));
        }
        // Must be set before finishing the action mode, because finish() triggers
        // onDestroyActionMode, which reads this flag.
        selectionConfirmed = true;
        if (actionModeHelper.isActive()) actionModeHelper.getActionMode().finish();
        resultListener.onConfirmed(closeAfterRun, allIds);
    }

    @Override
    public boolean onItemLongClick(int position, HostItemListener listener) {
        onItemClick(position, listener);
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Entering selection mode always notifies the host sheet through callback, so callback
        // must be set before the first selection.
        callback.onShow();
        return super.onCreateActionMode(actionMode, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        int padding60 = (int) getResources().getDimension(R.dimen.recycler_padding_right_left);
        int padding20 = (int) getResources().getDimension(R.dimen.recycler_padding_top);
        // Both this and the value above read recycler_padding_top, so the top and bottom padding
        // are equal.
        int padding16 = (int) getResources().getDimension(R.dimen.recycler_padding_top);

        recyclerView.setPadding(padding60, padding20, padding60, padding16);

        hostsAdapter.setSelectable(true);
        // When a snippet is set, closeAfterRunSwitch must already be set, or this dereference
        // fails.
        if (snippetItem != null) closeAfterRunSwitch.setChecked(snippetItem.isCloseAfterRun());
        buttonSwitcher = (ViewSwitcher) restoreButton.getParent();

        // With stored ids, the sheet is shown once layout runs and the restore button names the
        // count: 3 ids give count 3 with suffix "s", 1 id gives no suffix. Without ids, the run
        // button is shown.
        if (selectedHostIds.size() > 0) {
            recyclerView.post(() -> onHostsRestored());
            String hostCount;
            if (selectedHostIds.size() > 1) hostCount = "s"; else hostCount = "";
            String restoreText = getString(R.string.restore_previous_selection_count_host, selectedHostIds.size(), hostCount);
            restoreButton.setText(restoreText);
        } else if (buttonSwitcher.getNextView() == runButton) buttonSwitcher.showNext();

        return view;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        super.onDestroyActionMode(actionMode);
        collapseSearchView();
        // A cancelled selection with no stored ids dismisses the sheet after 200 ms; with stored
        // ids, the switcher returns to the restore button so the user can restore them again.
        if (!selectionConfirmed) {
            View view = this.getView();
            if (view != null && selectedHostIds.size() == 0) {
                view.postDelayed(() -> onSheetDismissed(), 200);
            } else if (selectedHostIds.size() > 0 && buttonSwitcher.getNextView() == restoreButton) {
                buttonSwitcher.showNext();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            // Posted to the RecyclerView so it runs after the list's pending layout rather than
            // during onResume.
            recyclerView.post(() -> deselectSnippetHosts());
            firstResume = false;
        }
    }

    public void collapseSearchView() {
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) searchMenuItem.collapseActionView();
    }

    /**
     * Because the id list is static, clearing it removes the restore offer from every later picker
     * in the process.
     */
    public void clearSelection() {
        selectedHostIds.clear();
        actionModeHelper.reset();
    }
}
