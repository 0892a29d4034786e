/*
 * Builds the list of groups and hosts that a picker screen shows, and reports it through a
 * Listener. reload clears the shared items list and fills it with a "Groups" section, then a
 * "Hosts" section. The flag picks the filtering: visibility filtering over every item, or root
 * groups and remote hosts that match the key id. openGroup replaces the same list with the direct
 * child groups and hosts of one group. onItemClick indexes into that list, so a position must
 * refer to the list most recently delivered to the listener.
 */
package app.portforwarding;

import app.evletec.GroupContainer;
import app.evletec.HeaderContainer;
import app.evletec.HostContainer;
import app.evletec.ListItem;
import app.hosttype.HostLocationType;
import app.notifications.HostSyncEngine;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DalvoRioPresenter {

    public static final Companion Companion = new Companion(null);
    public static final int DEFAULT_CAPACITY = 8;

    private final GroupDBAdapter groupDBAdapter;
    private final HostsDBAdapter hostsDBAdapter;
    /**
     * Key id compared against groups and hosts in non-shared mode; in shared mode only its
     * nullness matters, deciding whether the visibility checks restrict to shared items.
     */
    private final Long encryptedWith;
    /**
     * Backing list for the current view, including header rows; reload and openGroup rebuild it,
     * onItemClick reads it, and listeners only ever receive copies.
     */
    private final ArrayList<app.evletec.ListItem> items;
    private final Listener callback;
    /**
     * Resolves database ids into Host objects; every path here drops hosts for which it returns
     * null.
     */
    private final HostSyncEngine hostDBRepository;

    public DalvoRioPresenter(
            HostsDBAdapter hostsDBAdapter,
            GroupDBAdapter groupDBAdapter,
            HostSyncEngine hostDBRepository,
            Long encryptedWith,
            Listener callback) {
        Intrinsics.checkNotNullParameter(hostsDBAdapter, "hostsDBAdapter");
        Intrinsics.checkNotNullParameter(groupDBAdapter, "groupDBAdapter");
        Intrinsics.checkNotNullParameter(hostDBRepository, "hostDBRepository");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.hostsDBAdapter = hostsDBAdapter;
        this.groupDBAdapter = groupDBAdapter;
        this.hostDBRepository = hostDBRepository;
        this.encryptedWith = encryptedWith;
        this.callback = callback;
        this.items = new ArrayList<>();
    }

    /**
     * Reads every non-deleted group; shared mode hands all of them to visibility filtering,
     * otherwise only top-level groups with the matching key are kept. A null list from the adapter
     * fails immediately at checkNotNull.
     */
    private final void addGroups(Long encryptedWithId, boolean shared) {
        List<GroupDBModel> groups = groupDBAdapter.getItemListWhichNotDeleted();
        if (shared) {
            Intrinsics.checkNotNull(groups);
            addSharedGroups(groups);
        } else {
            Intrinsics.checkNotNull(groups);
            addRootGroups(groups, encryptedWithId);
        }
    }

    /**
     * Same split as addGroups, for hosts: shared mode uses visibility filtering, otherwise only
     * remote hosts with the matching key are kept.
     */
    private final void addHosts(Long encryptedWithId, boolean shared) {
        List<HostDBModel> hosts = hostsDBAdapter.getItemListWhichNotDeleted();
        if (shared) {
            Intrinsics.checkNotNull(hosts);
            addSharedHosts(hosts);
        } else {
            Intrinsics.checkNotNull(hosts);
            addRemoteHosts(hosts, encryptedWithId);
        }
    }

    // Counts the hosts of the group and of all its subgroups.
    private final int countNestedHosts(long groupId) {
        // Depth-first sum of this group's own hosts plus each child's recursive total; e.g. group
        // A with 2 hosts, child B with 3 and B's child C with 1 gives 2 + (3 + 1) = 6.
        int totalHosts = hostsDBAdapter.getItemsCountWhichNotDeleted(groupId);

        List<GroupDBModel> children = groupDBAdapter.getItemsListByGroupId(groupId);
        Intrinsics.checkNotNull(children);
        for (GroupDBModel child : children) {
            totalHosts += countNestedHosts(child.getIdInDatabase());
        }

        return totalHosts;
    }

    private final void addSharedGroups(List<GroupDBModel> allGroups) {
        // Empty input returns before any header is added, leaving items untouched.
        if (allGroups.isEmpty()) {
            return;
        }

        // Every group, nested ones included, gets its recursive host count before filtering, so
        // counts are also computed for groups filtered out below.
        ArrayList<GroupContainer> groupContainers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allGroups, 10));
        for (GroupDBModel group : allGroups) {
            group.setCountAllNestedHosts(countNestedHosts(group.getIdInDatabase()));
            groupContainers.add(new GroupContainer(group));
        }

        ArrayList filteredGroups = new ArrayList();
        for (Object obj : groupContainers) {
            GroupContainer groupContainer = (GroupContainer) obj;
            // The shared filter comes from encryptedWith being non-null, not from the reload
            // argument; with a null encryptedWith every group passes.
            if (isGroupVisible(groupContainer, encryptedWith != null)) {
                filteredGroups.add(obj);
            }
        }

        // The header is added only when at least one group survives, so no empty section appears.
        if (!filteredGroups.isEmpty()) {
            items.add(new HeaderContainer("Groups"));
            items.addAll(filteredGroups);
        }
    }

    private final void addRootGroups(List<GroupDBModel> groups, Long encryptedWithId) {
        ArrayList allRootGroups = new ArrayList();
        for (Object obj : groups) {
            GroupDBModel group = (GroupDBModel) obj;
            // Keeps only groups with no parent whose key equals the given id; areEqual treats two
            // nulls as equal, so a null id selects unencrypted root groups.
            if (group.getParentGroupId() == null && Intrinsics.areEqual(group.getEncryptedWith(), encryptedWithId)) {
                allRootGroups.add(obj);
            }
        }

        ArrayList<GroupContainer> groupContainers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(allRootGroups, 10));
        for (GroupDBModel group : (ArrayList<GroupDBModel>) allRootGroups) {
            // The count is stored on the model before wrapping, so the container carries it to the
            // list.
            group.setCountAllNestedHosts(countNestedHosts(group.getIdInDatabase()));
            groupContainers.add(new GroupContainer(group));
        }

        if (!groupContainers.isEmpty()) {
            items.add(new HeaderContainer("Groups"));
            items.addAll(groupContainers);
        }
    }

    private final void addSharedHosts(List<HostDBModel> allHosts) {
        if (allHosts.isEmpty()) {
            return;
        }

        ArrayList hostContainers = new ArrayList();
        for (HostDBModel host : allHosts) {
            // One repository lookup per host; a host that does not resolve is skipped rather than
            // shown empty.
            Host individualHost = hostDBRepository.findHostById(host.getIdInDatabase());
            HostContainer hostContainer = individualHost != null ? new HostContainer(individualHost) : null;
            if (hostContainer != null) {
                hostContainers.add(hostContainer);
            }
        }

        ArrayList filteredHosts = new ArrayList();
        for (Object obj : hostContainers) {
            HostContainer hostContainer = (HostContainer) obj;
            // Uses isHostVisible with the same encryptedWith-derived flag as the group filter.
            if (isHostVisible(hostContainer, encryptedWith != null)) {
                filteredHosts.add(obj);
            }
        }

        if (!filteredHosts.isEmpty()) {
            items.add(new HeaderContainer("Hosts"));
            items.addAll(filteredHosts);
        }
    }

    private final void addRemoteHosts(List<HostDBModel> allHosts, Long encryptedWithId) {
        // May hold nulls for unresolved hosts; the next loop drops them.
        ArrayList resolvedHosts = new ArrayList(CollectionsKt.collectionSizeOrDefault(allHosts, 10));
        for (Object obj2 : allHosts) {
            HostDBModel host = (HostDBModel) obj2;
            resolvedHosts.add(hostDBRepository.findHostById(host.getIdInDatabase()));
        }

        ArrayList hostContainers = new ArrayList();
        for (Object obj : resolvedHosts) {
            Host host = (Host) obj;
            HostContainer container = host != null ? new HostContainer(host) : null;
            if (container != null) {
                hostContainers.add(container);
            }
        }

        ArrayList remoteHosts = new ArrayList();
        for (Object obj : hostContainers) {
            HostContainer container = (HostContainer) obj;
            // Keeps only hosts of remote location type whose key equals the given id, null
            // matching null.
            if (container.getHost().getHostType() == HostLocationType.remote && Intrinsics.areEqual(container.getHost().getEncryptedWith(), encryptedWithId)) {
                remoteHosts.add(obj);
            }
        }

        if (!remoteHosts.isEmpty()) {
            items.add(new HeaderContainer("Hosts"));
            items.addAll(remoteHosts);
        }
    }

    /**
     * In shared mode returns the group's shared flag; otherwise every group is visible.
     */
    private final boolean isGroupVisible(GroupContainer item, boolean sharedOnly) {
        if (sharedOnly) {
            return item.getGroup().isShared();
        }
        return true;
    }

    // In shared mode only shared hosts with shared credentials are shown; otherwise all others.
    private final boolean isHostVisible(HostContainer item, boolean sharedOnly) {
        if (sharedOnly) {
            if (item.getHost().isShared()) {
                return Intrinsics.areEqual(item.getHost().getCredentialsMode(), "credentials_sharing");
            }
            return false;
        }
        // Past this point in non-shared mode the host is shared, so the next line returns true
        // unless its credentials mode is "credentials_sharing". The two modes thus split shared
        // hosts by credentials mode.
        if (!item.getHost().isShared()) {
            return true;
        }
        boolean shared = item.getHost().isShared();
        return !shared ? shared : shared && !Intrinsics.areEqual(item.getHost().getCredentialsMode(), "credentials_sharing");
    }

    /**
     * A null id does nothing and triggers no callback.
     */
    public final void openGroup(Long groupId) {
        if (groupId != null) {
            long longValue = groupId.longValue();
            Iterable allGroups = groupDBAdapter.getItemListWhichNotDeleted();
            Iterable allHosts = hostsDBAdapter.getItemListWhichNotDeleted();
            Intrinsics.checkNotNull(allGroups);
            ArrayList childGroups = new ArrayList();
            for (Object obj : allGroups) {
                GroupDBModel child = (GroupDBModel) obj;
                // Direct children only; grandchildren are not listed here.
                if (Intrinsics.areEqual(child.getParentGroupId(), Long.valueOf(longValue))) {
                    childGroups.add(obj);
                }
            }

            Intrinsics.checkNotNull(allHosts);
            ArrayList childHosts = new ArrayList();
            for (Object obj : allHosts) {
                HostDBModel child = (HostDBModel) obj;
                if (Intrinsics.areEqual(child.getGroupId(), Long.valueOf(longValue))) {
                    childHosts.add(obj);
                }
            }

            // Items are cleared only after both child lists are built, then rebuilt with groups
            // before hosts.
            items.clear();
            if (!childGroups.isEmpty()) {
                items.add(new HeaderContainer("Groups"));
            }

            for (Object obj : childGroups) {
                GroupDBModel child = (GroupDBModel) obj;
                Intrinsics.checkNotNull(child);
                // Unlike reload, no nested host counts are set and no shared or key filtering is
                // applied.
                items.add(new GroupContainer(child));
            }

            // The header depends on database children, so it is added even if none of those hosts
            // resolve below.
            if (!childHosts.isEmpty()) {
                items.add(new HeaderContainer("Hosts"));
            }

            for (Object obj : childHosts) {
                HostDBModel child = (HostDBModel) obj;
                Host individualHost = hostDBRepository.findHostById(child.getIdInDatabase());
                if (individualHost != null) {
                    items.add(new HostContainer(individualHost));
                }
            }

            // A copy, so later rebuilds of items do not change a list the listener already holds.
            ArrayList snapshot = new ArrayList();
            snapshot.addAll(items);
            callback.onItemsLoaded(snapshot, longValue);
        }
    }

    public final void reload(boolean sharedOnly) {
        // Clearing first means groups always precede hosts in the rebuilt list.
        items.clear();
        addGroups(encryptedWith, sharedOnly);
        addHosts(encryptedWith, sharedOnly);
        ArrayList snapshot = new ArrayList();
        snapshot.addAll(items);
        // -1 tells the listener the list is the top level rather than a group's contents.
        callback.onItemsLoaded(snapshot, -1L);
    }

    public final void onItemClick(int position) {
        // Position counts header rows too; an out-of-range position throws
        // IndexOutOfBoundsException, and a header row does nothing.
        Object obj = items.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");

        app.evletec.ListItem listItem = (app.evletec.ListItem) obj;
        if (listItem instanceof HostContainer) {
            Listener listener = callback;
            // Reports the Host's own host id, not the database id used for lookups; a null id
            // throws at the check below.
            Number hostId = ((HostContainer) listItem).getHost().getHostId();
            Intrinsics.checkNotNullExpressionValue(hostId, "getHostId(...)");
            listener.onHostSelected(hostId.longValue());
        } else if (listItem instanceof GroupContainer) {
            // Drilling into a group replaces items, so later positions refer to the child list.
            openGroup(((GroupContainer) listItem).getGroup().getIdInDatabase());
        }
    }

    public interface Listener {
        void onItemsLoaded(List<? extends app.evletec.ListItem> list, long groupId);

        void onHostSelected(long hostId);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
