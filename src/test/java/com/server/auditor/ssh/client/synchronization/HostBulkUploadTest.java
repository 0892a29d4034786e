/*
 * Checks which hosts HostBulkApiAdapter puts in a bulk upload and by which id. Rows go through a
 * real content provider database in four states: new, local-only, synced then edited, and synced
 * and untouched. The adapter is given two builders, one keyed by local id for new hosts and one
 * keyed by server id for known hosts. The resulting list is compared by size, order and ids.
 */
package com.server.auditor.ssh.client.synchronization;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;

import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.HostBulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.HostsApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostBulk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Which hosts a bulk upload sends, and whether each goes by its local id or its server id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostBulkUploadTest {

    @Test
    public void changedHostsAreSentNewOnesByLocalIdAndLocalOnlyOnesNotAtAll() {
        // Registers the database provider so the adapter's content resolver reaches a real
        // database.
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        HostsDBAdapter hosts = new HostsDBAdapter(resolver);
        HostsApiAdapter api = new HostsApiAdapter(hosts);

        // postItem returns the new row's local id, which the first upload model must carry.
        long newId = api.postItem(new HostDBModel("New", "new.example"));
        HostDBModel localOnly = new HostDBModel("Local", "local.example");
        // A local config id makes this host local-only; it is added the same way but must not be
        // uploaded.
        localOnly.setLocalConfigId(1L);
        api.postItem(localOnly);
        HostDBModel synced = new HostDBModel("Synced", "synced.example");
        synced.setStatus(SyncStatus.SYNCED);
        // Stores a synced host under server id 70, as if it had come from the server.
        hosts.editByRemoteId(70L, synced);
        hosts.add(new HostDBModel("Untouched", "untouched.example"));
        // Marked synced by a where clause on its title, so this host has no change to send.
        hosts.setStatus("title = 'Untouched'", SyncStatus.SYNCED);
        HostDBModel edited = hosts.getItemByRemoteId(70L);
        // putItem on the synced host marks it changed, so it is sent by server id 70.
        api.putItem(edited);

        HostBulkApiAdapter bulk = new HostBulkApiAdapter(hosts,
                host -> new HostBulk(null, null, null, host.getIdInDatabase(), 0L, null, false, null),
                host -> new HostBulk(null, null, null, null, host.getIdOnServer(), null, false, null));
        List<HostBulk> upload = bulk.getUpdateModels();

        // Only the new and the edited host are sent: the new one first by local id, then the
        // edited one by id 70.
        assertEquals(2, upload.size());
        assertEquals(Long.valueOf(newId), upload.get(0).getLocalId());
        assertEquals(70L, upload.get(1).getRemoteId());
    }
}
