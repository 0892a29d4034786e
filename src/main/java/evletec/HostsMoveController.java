/*
 * Rewrites the group, vault and sync status of each selected host row through the hosts adapter,
 * then starts one full sync and calls the host-selected listener with null. The target group is
 * read once, up front, and its vault id is copied onto every moved host, so hosts take on the
 * group's vault. A null target clears both group and vault.
 */
package evletec;

import android.content.ContentValues;
import android.content.Context;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;

import java.util.List;

import hosts.HostsCallbacks;

/**
 * Moves hosts between groups for the hosts screen: each host gets the target group (and its
 * vault), is marked changed, and a sync is started; the hosts list is then told to refresh.
 */
public class HostsMoveController {
    private final Context context;
    private final HostsCallbacks.OnHostSelectedListener hostSelectedListener;
    private final SyncServiceHelper syncServiceHelper;

    public HostsMoveController(Context context, HostsCallbacks.OnHostSelectedListener hostSelectedListener,
                               SyncServiceHelper syncServiceHelper) {
        this.context = context;
        this.hostSelectedListener = hostSelectedListener;
        this.syncServiceHelper = syncServiceHelper;
    }

    /** Puts the hosts with the given local ids into the target group (null: the top level); false leaves them. */
    public void moveHosts(List selectedHostsIds, Long targetGroupId, boolean move) {
        // A false flag returns before any database work, sync or listener call.
        if (!move) {
            return;
        }
        HostsDBAdapter hosts = new HostsDBAdapter(context.getContentResolver());
        GroupDBModel target = targetGroupId == null ? null
                : new GroupDBAdapter(context.getContentResolver()).getItemByLocalId(targetGroupId);
        for (Object id : selectedHostsIds) {
            // Ids arrive in a raw list and are read as Number, so Integer and Long ids both work;
            // any other element type throws.
            long hostId = ((Number) id).longValue();
            // Ids with no host row are left out rather than edited.
            if (hosts.getItemByLocalId(hostId) == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(HostDBModel.GROUP_ID, targetGroupId);
            values.put(Column.ENCRYPTED_WITH, target == null ? null : target.getEncryptedWith());
            // The CHANGED status is what marks the edited row for the sync started below.
            values.put(Column.STATUS, SyncStatus.CHANGED);
            hosts.editByLocalId(hostId, values);
        }
        // Started once, after the loop, even when no host was changed.
        syncServiceHelper.startFullSync();
        hostSelectedListener.onHostSelected(null);
    }
}
