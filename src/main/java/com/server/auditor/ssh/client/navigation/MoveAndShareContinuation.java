/*
 * Finishes a chain-host move: each listed host is loaded by local id, reassigned to the view
 * model's group, saved through the hosts API and marked with the group's shared state. When
 * credentials sharing is enabled for the group's mode, its SSH identity is synced as well. The
 * flow finishes once every id has been processed.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.BaseConnection;

import vault.sharing.CredentialsSharingFlags;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.di.AdapterLocator;
import app.evletec.SharingHelper;
import app.group.SshConfigIdentitySync;

import java.util.List;

final class MoveAndShareContinuation extends Lambda<Unit> implements Function0<Unit> {
    final List<Long> hostIds;
    final GroupSharingViewModel viewModel;

    MoveAndShareContinuation(List<Long> hostIds, GroupSharingViewModel groupSharingViewModel) {
        super(0);
        this.hostIds = hostIds;
        this.viewModel = groupSharingViewModel;
    }
    
    @Override
    public Unit invoke() {
        moveAndShare();
        return Unit.INSTANCE;
    }
    
    /**
     * Update all hosts and move them and share with selected group.
     */
    public final void moveAndShare() {
        // A single helper serves every host in the loop.
        SharingHelper sharingHelper = new SharingHelper();
        for (Long hostIdValue : hostIds) {
            long hostId = hostIdValue.longValue();
            HostDBModel host = AdapterLocator.getInstance().getHostsDb().getItemByLocalId(hostId);
            host.setGroupId(viewModel.sharingGroup.getIdInDatabase());
            // The feature check is repeated for each host, using the sharing mode of the same
            // group.
            if (CredentialsSharingFlags.instance.isFeatureEnabled(
                    viewModel.sharingModeInfo.getSharingMode(viewModel.sharingGroup))) {
                BaseConnection connection = AdapterLocator.getInstance().getHostSyncEngine()
                        .getConnectionById(host.getIdInDatabase());
                Long sshConfigId = host.getSshConfigId();
                // When the sync engine finds no connection for the host, null SSH properties are
                // passed instead.
                SshConfigIdentitySync.syncSharedIdentity(sshConfigId.longValue(),
                        connection != null ? connection.getSshProperties() : null, Boolean.TRUE);
            }
            // The host is saved with its new group before its shared state is updated.
            AdapterLocator.getInstance().getHostsApi().putItem(host);
            sharingHelper.updateHostSharedState(hostId, viewModel.sharingGroup.isShared());
        }
        // Runs even when the id list is empty, so the flow still ends.
        viewModel.mainView.finishFlow();
    }
}
