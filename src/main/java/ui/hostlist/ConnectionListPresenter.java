/*
 * Builds the flat list of rows for a host list screen and hands it to a ListCallback. refresh and
 * reload clear the shared items list and refill it in a fixed order: the Local header and action
 * sheet, Cloud rows when cloud is enabled, top-level groups, then hosts that belong to no group.
 * refresh also appends a Hosts header and an empty row when no host passed the filter.
 * onGroupSelected replaces the same list with one group's direct children. The click methods index
 * into whatever the last rebuild left in items.
 */
package ui.hostlist;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.evletec.CloudItem;
import app.evletec.EmptyContainer;
import app.evletec.ExtraActionSheet;
import app.evletec.GroupContainer;
import app.evletec.HeaderContainer;
import app.evletec.HostContainer;
import app.evletec.ListItem;

import app.notifications.HostSyncEngine;

import app.vault.VaultItemFilter;

import analytics.Analytics;
import analytics.AnalyticsEvents;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionListPresenter {
    private final HostsDBAdapter hostsDBAdapter;
    private final GroupDBAdapter groupDBAdapter;
    private final HostSyncEngine hostDBRepository;
    private final VaultItemFilter filterEntityHelper;
    /**
     * Receives every built list and the result of every click; the presenter holds no view of its
     * own.
     */
    private final ConnectionListPresenter.ListCallback callback;
    /**
     * Set by addGroups and addHosts from their filtered results. Both start true in the
     * constructor, so isHostsEmpty reports false until addHosts has run.
     */
    private boolean hasGroups;
    private boolean hasHosts;
    /**
     * One list reused by every rebuild. Each rebuild clears it first, and onItemClick and
     * onItemInfoClick read positions from its current contents.
     */
    private final ArrayList<ListItem> items;

    public static final ConnectionListPresenter.Companion Companion = new ConnectionListPresenter.Companion((DefaultConstructorMarker)null);
    public static final int ITEM_VIEW_TYPE = 8;

    public final void addHosts() {
        // checkNotNull throws on a null result rather than treating it as an empty list.
        List<HostDBModel> hostModels = this.hostsDBAdapter.getItemListWhichNotDeleted();
        Intrinsics.checkNotNull(hostModels);
        // Only hosts outside any group are listed here
        List<HostDBModel> rootModels = new ArrayList<>();
        for (HostDBModel model : hostModels) {
            if (model.getGroupId() == null) {
                rootModels.add(model);
            }
        }
        // Conversion comes before filtering, so a model for whose id no Host is found is dropped
        // before the filter sees it.
        ArrayList hosts = this.toHosts(rootModels);
        List filteredHosts = this.filterEntityHelper.filterHosts(hosts);
        // hasHosts follows the filtered list, not the raw one. With 3 root models of which the
        // filter keeps 0, no header is added and hasHosts becomes false.
        if (!filteredHosts.isEmpty()) {
            this.hasHosts = true;
            this.items.add((ListItem)(new HeaderContainer("Hosts")));
        } else {
            this.hasHosts = false;
        }

        for (Host host : (List<Host>) filteredHosts) {
            this.items.add((ListItem)(new HostContainer(host)));
        }

    }

    /**
     * Resolves each model through hostDBRepository by its database id, keeping input order and
     * skipping ids that yield null, so the result can be shorter than the input.
     */
    private final ArrayList<Host> toHosts(List<HostDBModel> hosts) {
        ArrayList<Host> result = new ArrayList<>();
        Iterator<HostDBModel> iterator = hosts.iterator();
        while (iterator.hasNext()) {
            HostDBModel model = iterator.next();
            Host host = this.hostDBRepository.findHostById(model.getIdInDatabase());
            if (host != null) {
                result.add(host);
            }
        }
        return result;
    }

    // Counts the hosts of the group and of all its nested groups
    private final int countNestedHosts(long groupId) {
        // The result is the group's own non-deleted host count plus one recursive call per child
        // group. For example, group A with 2 hosts, its child B with 3 and B's child C with 1
        // gives C=1, B=3+1=4 and A=2+4=6.
        int result = this.hostsDBAdapter.getItemsCountWhichNotDeleted(groupId);
        Iterable childGroups = this.groupDBAdapter.getItemsListByGroupId(groupId);
        Intrinsics.checkNotNull(childGroups);
        for (GroupDBModel group : (Iterable<GroupDBModel>) childGroups) {
            int nestedChildCount = this.countNestedHosts(group.getIdInDatabase());
            result += nestedChildCount;
        }

        return result;
    }

    /**
     * refresh uses this when no host passed the filter. openSftpScreen reacts to the
     * EmptyContainer row when it is clicked.
     */
    public final void addSftpItem() {
        this.items.add((ListItem)(new HeaderContainer("Hosts")));
        this.items.add((ListItem)(new EmptyContainer()));
    }

    /**
     * Order matters: addHosts must run before isHostsEmpty, because only addHosts updates
     * hasHosts. showItems receives the presenter's own items list, not a copy as in reload and
     * onGroupSelected.
     */
    public final void refresh() {
        this.items.clear();
        this.addLocalItems();
        this.addCloudItems();
        this.addGroups();
        this.addHosts();
        if (this.isHostsEmpty()) {
            this.addSftpItem();
        }

        this.callback.showItems(this.items);
    }

    public final void addGroups() {
        List<GroupDBModel> groupDB = this.groupDBAdapter.getItemListWhichNotDeleted();
        Intrinsics.checkNotNull(groupDB);
        List filteredList = this.filterEntityHelper.filterGroups(groupDB);
        // The header depends on the whole filtered list, nested groups included, while the loop
        // below adds only groups that have no parent.
        if (!filteredList.isEmpty()) {
            this.hasGroups = true;
            this.items.add((ListItem)(new HeaderContainer("Groups")));
        } else {
            this.hasGroups = false;
        }

        // Only top-level groups are listed here
        for (GroupDBModel it : (List<GroupDBModel>) filteredList) {
            if (it.getParentGroupId() == null) {
                // The recursive total is stored on the model before it is wrapped, so the row can
                // show hosts from every level below it.
                int nestedCountHosts = this.countNestedHosts(it.getIdInDatabase());
                it.setCountAllNestedHosts(nestedCountHosts);
                this.items.add((ListItem)(new GroupContainer(it)));
            }
        }

    }

    /**
     * Only EmptyContainer rows, the placeholder that addSftpItem adds, send a screen event; any
     * other item is ignored here.
     */
    public final void openSftpScreen(ListItem clickedItem) {
        Intrinsics.checkNotNullParameter(clickedItem, "clickedItem");
        if (clickedItem instanceof EmptyContainer) {
            Analytics.getInstance().trackScreen(AnalyticsEvents.ScreenName.SFTP_SCREEN);
        }

    }

    public final void addCloudItems() {
        // When cloud is disabled both rows are skipped, and the Groups header then follows the
        // Local rows directly.
        if (TermiusStorage.getInstance().isCloudEnabled()) {
            this.items.add((ListItem)(new HeaderContainer("Cloud")));
            this.items.add((ListItem)(new CloudItem()));
        }

    }

    public final void addLocalItems() {
        this.items.add((ListItem)(new HeaderContainer("Local")));
        this.items.add((ListItem)(new ExtraActionSheet()));
    }

    public final void onItemClick(int position) {
        // Positions at or beyond the list size are ignored. The callback is told first, then the
        // analytics check runs for the same item.
        if (position < this.items.size()) {
            Object var3 = this.items.get(position);
            Intrinsics.checkNotNullExpressionValue(var3, "get(...)");
            ListItem clickedItem = (ListItem)var3;
            this.callback.onItemClicked(clickedItem);
            this.openSftpScreen(clickedItem);
        }

    }

    public final void onItemInfoClick(int position) {
        if (position < this.items.size()) {
            // Uses the same bound check as onItemClick, but no analytics event is sent.
            this.callback.onItemInfoRequested((ListItem)this.items.get(position));
        }

    }

    public final void onHostClick(long hostId) {
        // The host is looked up by id on each call; an id with no Host produces no callback.
        Host host = this.hostDBRepository.findHostById(hostId);
        if (host != null) {
            this.callback.openHostDetails(host);
        }

    }

    /**
     * Lists only the direct children of one group and skips the filterEntityHelper filtering used
     * for the top-level lists. A null id returns before items is touched.
     */
    public final void onGroupSelected(Long groupId) {
        if (groupId == null) {
            return;
        }

        Iterable groupList = (Iterable)this.groupDBAdapter.getItemListWhichNotDeleted();
        Iterable sshList = (Iterable)this.hostsDBAdapter.getItemListWhichNotDeleted();
        Intrinsics.checkNotNull(groupList);
        ArrayList childGroups = new ArrayList();
        for (Object group : groupList) {
            // areEqual compares the boxed Long values with equals, so ids match by value and a
            // null parent id never matches the non-null groupId.
            if (Intrinsics.areEqual(((GroupDBModel) group).getParentGroupId(), groupId)) {
                childGroups.add(group);
            }
        }

        Intrinsics.checkNotNull(sshList);
        ArrayList childHosts = new ArrayList();
        for (Object host : sshList) {
            if (Intrinsics.areEqual(((HostDBModel) host).getGroupId(), groupId)) {
                childHosts.add(host);
            }
        }

        // Both child lists are gathered before the clear. hasGroups and hasHosts stay unchanged
        // here, so isHostsEmpty still reflects the last addHosts.
        this.items.clear();
        if (!childGroups.isEmpty()) {
            this.items.add((ListItem)(new HeaderContainer("Groups")));
        }

        for (GroupDBModel model : (ArrayList<GroupDBModel>) childGroups) {
            // Nested host totals are computed for each child group, as addGroups does for
            // top-level groups.
            model.setCountAllNestedHosts(this.countNestedHosts(model.getIdInDatabase()));
            Intrinsics.checkNotNull(model);
            this.items.add((ListItem)(new GroupContainer(model)));
        }

        if (!childHosts.isEmpty()) {
            this.items.add((ListItem)(new HeaderContainer("Hosts")));
        }

        Iterator iterator = childHosts.iterator();
        while (iterator.hasNext()) {
            HostDBModel model = (HostDBModel) iterator.next();
            // A host with no matching Host is skipped, so the Hosts header can stand above zero
            // host rows.
            Host host = this.hostDBRepository.findHostById(model.getIdInDatabase());
            if (host != null) {
                this.items.add((ListItem)(new HostContainer(host)));
            }
        }

        // A copy is passed, so the receiver does not hold the list that later rebuilds clear.
        ArrayList result = new ArrayList();
        result.addAll(this.items);
        this.callback.showItemsInGroup(result, groupId);
    }

    /**
     * Runs the same build steps as refresh but adds no empty-state rows. A copy of the result goes
     * to showItemsInGroup with a null group id.
     */
    public final void reload() {
        this.items.clear();
        this.addLocalItems();
        this.addCloudItems();
        this.addGroups();
        this.addHosts();
        ArrayList result = new ArrayList();
        result.addAll(this.items);
        this.callback.showItemsInGroup(result, (Long)null);
    }

    public final boolean isHostsEmpty() {
        return !this.hasHosts;
    }

    /**
     * checkNotNullParameter rejects any null dependency. items stays empty until refresh, reload
     * or onGroupSelected fills it.
     */
    public ConnectionListPresenter(HostsDBAdapter hostsDBAdapter, GroupDBAdapter groupDBAdapter, HostSyncEngine hostDBRepository, VaultItemFilter filterEntityHelper, ConnectionListPresenter.ListCallback callback) {
        Intrinsics.checkNotNullParameter(hostsDBAdapter, "hostsDBAdapter");
        Intrinsics.checkNotNullParameter(groupDBAdapter, "groupDBAdapter");
        Intrinsics.checkNotNullParameter(hostDBRepository, "hostDBRepository");
        Intrinsics.checkNotNullParameter(filterEntityHelper, "filterEntityHelper");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.hostsDBAdapter = hostsDBAdapter;
        this.groupDBAdapter = groupDBAdapter;
        this.hostDBRepository = hostDBRepository;
        this.filterEntityHelper = filterEntityHelper;
        this.callback = callback;
        this.hasGroups = true;
        this.hasHosts = true;
        this.items = new ArrayList();
    }

    /**
     * showItems is called from refresh, and showItemsInGroup from reload and onGroupSelected.
     * onItemClicked and onItemInfoRequested come from the position-based click methods, and
     * openHostDetails from onHostClick.
     */
    public interface ListCallback {
        void onItemClicked(ListItem item);

        void onItemInfoRequested(ListItem item);

        void openHostDetails(Host host);

        void showItems(ArrayList<ListItem> items);

        void showItemsInGroup(ArrayList<ListItem> items, Long groupId);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only forwards to the private constructor; the companion holds no members.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
