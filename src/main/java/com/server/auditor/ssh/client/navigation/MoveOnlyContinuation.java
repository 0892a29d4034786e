/*
 * Finishes a plain move: each listed host is loaded by local id, given the view model's group as
 * its parent and saved through the hosts API, without touching sharing state. The flow then
 * finishes.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.database.models.HostDBModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.di.AdapterLocator;

import java.util.List;

final class MoveOnlyContinuation extends Lambda<Unit> implements Function0<Unit> {
    final List<Long> hostIds;
    final GroupSharingViewModel viewModel;

    MoveOnlyContinuation(List<Long> hostIds, GroupSharingViewModel groupSharingViewModel) {
        super(0);
        this.hostIds = hostIds;
        this.viewModel = groupSharingViewModel;
    }
    
    @Override
    public Unit invoke() {
        moveOnly();
        return Unit.INSTANCE;
    }
    
    /**
     * Update all hosts and move them to selected group.
     */
    public final void moveOnly() {
        for (Long hostIdValue : hostIds) {
            long hostId = hostIdValue.longValue();
            HostDBModel host = AdapterLocator.getInstance().getHostsDb().getItemByLocalId(hostId);
            // Only the group id changes; the host's sharing state and identities are left
            // unchanged.
            host.setGroupId(viewModel.sharingGroup.getIdInDatabase());
            AdapterLocator.getInstance().getHostsApi().putItem(host);
        }
        // Called after the loop, so the flow finishes once, even for an empty list.
        viewModel.mainView.finishFlow();
    }
}
