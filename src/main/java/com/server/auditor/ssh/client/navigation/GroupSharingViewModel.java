/*
 * Drives the group sharing and host moving flow for one folder. One of the three create entry
 * points loads the group by local id, then either starts sharing through a SharingHelper or
 * prepares a pending move, and the navigator field switches screens. Between screens the state
 * lives in the group, the resolved host lists and a single pending continuation: listener
 * callbacks and prepare methods store that continuation, and the Share or Move and Share click
 * runs it. Each updateFragmentView overload hands the current state to one screen type. A create
 * method must run first, because every handler reads the navigator and the group it sets.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Host;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import app.di.AdapterLocator;
import app.notifications.HostSyncEngine;
import app.evletec.ShareSnapshot;
import app.evletec.SharingHelper;
import sharinginfo.SharingModeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class GroupSharingViewModel extends androidx.lifecycle.ViewModel {
    public static final int $stable = 8;
    /**
     * Assigned by each create method; all navigation, closing and error display go through it, so
     * no click handler or listener may run before a create call.
     */
    @org.jetbrains.annotations.NotNull()
    com.server.auditor.ssh.client.navigation.GroupSharingNavigator mainView;
    /**
     * The folder being shared or moved into, loaded by local id; the continuations read its
     * database id and shared state when they move hosts.
     */
    @org.jetbrains.annotations.NotNull()
    com.server.auditor.ssh.client.database.models.GroupDBModel sharingGroup;
    /**
     * Replaced by a fresh helper on each sharing start, so it always refers to the latest run.
     */
    @org.jetbrains.annotations.Nullable()
    private SharingHelper sharingHelper;
    /**
     * The single pending step of the flow, waiting for the user's Share or Move and Share click; a
     * newer callback or prepare call overwrites it.
     */
    private Function0<Unit> continuationCallback;
    @org.jetbrains.annotations.NotNull()
    final SharingModeInfo sharingModeInfo = new SharingModeInfo();
    /**
     * Both host lists stay null until a prepare step or listener fills them; the view overloads
     * treat null differently, so keep that in mind when reading them.
     */
    private java.util.List<? extends com.server.auditor.ssh.client.models.Host> hostsWithChains;
    private java.util.List<? extends com.server.auditor.ssh.client.models.Host> hostsToMove;
    
    /**
     * Entry for plain sharing: the nested count is set before sharing starts, so the first screen
     * shows the total across all subgroups.
     */
    public void create(@org.jetbrains.annotations.NotNull()
    com.server.auditor.ssh.client.navigation.GroupSharingNavigator view, long folderId) {
        mainView = view;
        sharingGroup = (GroupDBModel) AdapterLocator.getInstance().getGroupDb().getItemByLocalId(folderId);
        sharingGroup.setCountAllNestedHosts(calculateNestedHosts(folderId));
        // The credentials mode is written before prepareSharingModel runs, so shareGroup receives
        // the group with it already set.
        sharingGroup.setCredentialsMode("no_credentials_sharing");
        prepareSharingModel();
    }
    
    /**
     * Entry for moving chained hosts; unlike the other entries, it leaves the nested host count as
     * loaded.
     */
    public void createMoveChainHostsAndUpdate(@org.jetbrains.annotations.NotNull()
    com.server.auditor.ssh.client.navigation.GroupSharingNavigator view, long folderId, @org.jetbrains.annotations.NotNull()
    java.util.List<java.lang.Long> hostsWithChainIdList, @org.jetbrains.annotations.NotNull()
    java.util.List<java.lang.Long> hostsToMoveIdList, @org.jetbrains.annotations.Nullable()
    com.server.auditor.ssh.client.models.Host host) {
        mainView = view;
        sharingGroup = (GroupDBModel) AdapterLocator.getInstance().getGroupDb().getItemByLocalId(folderId);
        prepareMoveChainHostsAndUpdateSharedFromGroup(hostsWithChainIdList, hostsToMoveIdList, host);
    }
    
    /**
     * Entry for moving hosts without sharing; it recounts nested hosts and then prepares the move.
     */
    public void createOnlyMoveHosts(@org.jetbrains.annotations.NotNull()
    com.server.auditor.ssh.client.navigation.GroupSharingNavigator view, long folderId, @org.jetbrains.annotations.NotNull()
    java.util.List<java.lang.Long> hostsToMoveIdList) {
        mainView = view;
        sharingGroup = (GroupDBModel) AdapterLocator.getInstance().getGroupDb().getItemByLocalId(folderId);
        sharingGroup.setCountAllNestedHosts(calculateNestedHosts(folderId));
        prepareOnlyMove(hostsToMoveIdList);
    }
    
    public void updateFragmentView(@org.jetbrains.annotations.NotNull()
    com.server.auditor.ssh.client.navigation.GroupChainSharingView view) {
        List<? extends Host> chainHosts = hostsWithChains;
        List<? extends Host> movingHosts = hostsToMove;
        // If either list is still null, the view is left untouched rather than given partial data.
        if (chainHosts != null && movingHosts != null) {
            view.showChainHosts(sharingGroup, chainHosts, movingHosts);
        }
    }
    
    public void updateFragmentView(@org.jetbrains.annotations.NotNull()
    com.server.auditor.ssh.client.navigation.HostMovingView view) {
        List<? extends Host> movingHosts = hostsToMove;
        // Null lists become empty lists, so this screen is always refreshed, even before any hosts
        // are resolved.
        view.showHostMoving(sharingGroup, hostsWithChains == null ? CollectionsKt.<Host>emptyList() : hostsWithChains, movingHosts == null ? CollectionsKt.<Host>emptyList() : movingHosts);
    }
    
    public void updateFragmentView(@org.jetbrains.annotations.NotNull()
    com.server.auditor.ssh.client.navigation.GroupSharingView view) {
        view.showSharingGroup(sharingGroup);
    }
    
    public void updateFragmentView(@org.jetbrains.annotations.NotNull()
    com.server.auditor.ssh.client.navigation.GroupSharingDetailsView view) {
        view.showGroup(sharingGroup);
    }
    
    public void updateFragmentView(@org.jetbrains.annotations.NotNull()
    com.server.auditor.ssh.client.navigation.ChainedHostsView view) {
        // Chain hosts take precedence; fall back to hosts being moved, then to nothing
        List<? extends Host> hosts = hostsWithChains;
        // Only null triggers the fallback, so an empty but non-null chain list still wins over
        // hostsToMove.
        if (hosts == null) {
            hosts = hostsToMove;
            if (hosts == null) {
                hosts = CollectionsKt.<Host>emptyList();
            }
        }
        view.showHosts(sharingGroup, hosts);
    }
    
    public void onShareClick() {
        // If no continuation is pending yet, the click does nothing.
        Function0<Unit> callback = continuationCallback;
        if (callback != null) {
            callback.invoke();
        }
    }
    
    /**
     * Runs the same pending continuation as onShareClick; which action it performs depends on who
     * stored it.
     */
    public void onMoveAndShareClick() {
        Function0<Unit> callback = continuationCallback;
        if (callback != null) {
            callback.invoke();
        }
    }
    
    public void onCancelClick() {
        // Abandons the flow, as opposed to finishFlow, which the continuations and Done use on
        // completion.
        mainView.closeFlow();
    }
    
    public void onDoneClick() {
        mainView.finishFlow();
    }
    
    public void onLearnMoreClicked() {
        GroupSharingNavigator navigator = mainView;
        // The link text comes from a string resource, read through the application context.
        String link = TermiusApplication.getTermiusAppContext().getString(R.string.chain_sharing_learn_more_link);
        navigator.openLink(link);
    }
    
    // Counts hosts of the group and, recursively, of all its subgroups
    private final int calculateNestedHosts(long groupId) {
        // Example: a group with 2 hosts, whose one child has 3 hosts and a grandchild with 1, sums
        // 2, then 3, then 1, giving 6.
        int nestedHostsCount = AdapterLocator.getInstance().getHostsDb().getItemsCountWhichNotDeleted(groupId);
        List<GroupDBModel> childGroups = AdapterLocator.getInstance().getGroupDb().getItemsListByGroupId(groupId);
        for (GroupDBModel childGroup : childGroups) {
            nestedHostsCount += calculateNestedHosts(childGroup.getIdInDatabase());
        }
        return nestedHostsCount;
    }
    
    /**
     * Ids that the sync engine cannot resolve are dropped from the display lists, but the
     * continuation receives the raw moved id list and processes every id in it.
     */
    private final void prepareMoveChainHostsAndUpdateSharedFromGroup(java.util.List<java.lang.Long> hostsCurrentChain, java.util.List<java.lang.Long> movedHostsIds, com.server.auditor.ssh.client.models.Host groupHostId) {
        HostSyncEngine hostsRepository = AdapterLocator.getInstance().getHostSyncEngine();
        Collection<Host> chainHosts = new ArrayList<>();
        for (Long hostId : hostsCurrentChain) {
            Host chainHost = hostsRepository.findHostById(hostId.longValue());
            if (chainHost != null) {
                chainHosts.add(chainHost);
            }
        }
        List<Host> hostsWithChainsList = CollectionsKt.toMutableList(chainHosts);
        if (groupHostId != null) {
            // The optional extra host is appended after the resolved chain hosts.
            hostsWithChainsList.add(groupHostId);
        }
        hostsWithChains = hostsWithChainsList;
        ArrayList<Host> movingHosts = new ArrayList<>();
        for (Long hostId : movedHostsIds) {
            Host movingHost = hostsRepository.findHostById(hostId.longValue());
            if (movingHost != null) {
                movingHosts.add(movingHost);
            }
        }
        hostsToMove = movingHosts;
        // The continuation is stored before navigating, so the chain sharing screen's click finds
        // it in place.
        continuationCallback = new MoveAndShareContinuation(movedHostsIds, this);
        mainView.navigateToChainSharing();
    }
    
    private final void prepareOnlyMove(java.util.List<java.lang.Long> selectedHostsIds) {
        // The move-only continuation is stored first; the host list is resolved only for display.
        continuationCallback = new MoveOnlyContinuation(selectedHostsIds, this);
        HostSyncEngine hostsRepository = AdapterLocator.getInstance().getHostSyncEngine();
        ArrayList<Host> movingHosts = new ArrayList<>();
        for (Long hostId : selectedHostsIds) {
            Host host = hostsRepository.findHostById(hostId.longValue());
            if (host != null) {
                movingHosts.add(host);
            }
        }
        hostsToMove = movingHosts;
        mainView.navigateToHostMoving();
    }
    
    private final void prepareSharingModel() {
        SharingHelper helper = sharingHelper = new SharingHelper();
        // The second argument is passed as true. The listeners decide whether moving hosts and
        // confirming sharing pause for the user.
        helper.shareGroup(sharingGroup, true, preparePreSharingListener(), prepareSharingProcessListener());
    }
    
    private final void prepareSharingModelWithSilentShare() {
        SharingHelper helper = sharingHelper = new SharingHelper();
        // Differs from prepareSharingModel only in the pre-sharing listener, which skips the
        // confirmation step.
        helper.shareGroup(sharingGroup, true, prepareSemiSilentPreSharingListener(), prepareSharingProcessListener());
    }
    
    private final SharingHelper.PreSharingListener preparePreSharingListener() {
        return new SharingHelper.PreSharingListener() {
            @Override
            public void onHostsToMove(Long[] hostList, Function0<Unit> continuation) {
                // Sharing pauses here: the helper's continuation waits until the user confirms the
                // move on the host moving screen.
                GroupSharingViewModel.this.continuationCallback = continuation;
                HostSyncEngine hostsRepository = AdapterLocator.getInstance().getHostSyncEngine();
                ArrayList<Host> movingHosts = new ArrayList<>();
                for (Long hostId : hostList) {
                    Host host = hostsRepository.findHostById(hostId.longValue());
                    if (host != null) {
                        movingHosts.add(host);
                    }
                }
                GroupSharingViewModel.this.hostsToMove = movingHosts;
                GroupSharingViewModel.this.mainView.navigateToHostMoving();
            }

            @Override
            public void onConfirmSharing(Function0<Unit> continuation) {
                GroupSharingViewModel.this.continuationCallback = continuation;
                // The confirmation screen's Share click resumes sharing through the stored
                // continuation.
                GroupSharingViewModel.this.mainView.navigateToSharingConfirmation();
            }
        };
    }
    
    private final SharingHelper.SharingProcessListener prepareSharingProcessListener() {
        return new SharingHelper.SharingProcessListener() {
            @Override
            public void onSharingSucceeded(ShareSnapshot shareModel) {
                GroupDBModel group = GroupSharingViewModel.this.sharingGroup;
                // The nested host count is refreshed before the success screen, so that screen
                // shows the total after sharing.
                group.setCountAllNestedHosts(GroupSharingViewModel.this.calculateNestedHosts(
                        GroupSharingViewModel.this.sharingGroup.getIdInDatabase()));
                // A full sync starts before the success navigation, so leaving the screen does not
                // skip it.
                AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
                GroupSharingViewModel.this.mainView.navigateToSharingSuccess();
            }

            @Override
            public void onSharingFailed(String message) {
                // The pending continuation is left as it was, so a failed run does not clear it.
                GroupSharingViewModel.this.mainView.showError(message);
            }
        };
    }
    
    private final SharingHelper.PreSharingListener prepareSemiSilentPreSharingListener() {
        return new SharingHelper.PreSharingListener() {
            @Override
            public void onHostsToMove(Long[] hostList, Function0<Unit> continuation) {
                // The host move still waits for the user, as in the normal listener; only
                // confirmation is automatic.
                GroupSharingViewModel.this.continuationCallback = continuation;
                HostSyncEngine hostsRepository = AdapterLocator.getInstance().getHostSyncEngine();
                ArrayList<Host> movingHosts = new ArrayList<>();
                for (Long hostId : hostList) {
                    Host host = hostsRepository.findHostById(hostId.longValue());
                    if (host != null) {
                        movingHosts.add(host);
                    }
                }
                GroupSharingViewModel.this.hostsToMove = movingHosts;
                GroupSharingViewModel.this.mainView.navigateToHostMoving();
            }

            @Override
            public void onConfirmSharing(Function0<Unit> continuation) {
                // Sharing goes on without asking for confirmation
                continuation.invoke();
            }
        };
    }
}
