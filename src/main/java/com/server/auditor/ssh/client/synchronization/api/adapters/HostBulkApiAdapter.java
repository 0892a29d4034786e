/*
 * Builds the host part of a bulk upload by loading host records that match a fixed status and lack
 * a local config, together with their external references, and turning each into a bulk item.
 * Hosts whose server id is -1 go through the local creator, and all others through the remote
 * creator.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.AdapterInterface;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostBulk;

import java.util.ArrayList;
import java.util.List;

public class HostBulkApiAdapter extends BulkApiAdapter<HostBulk, HostDBModel> {

    public HostBulkApiAdapter(AdapterInterface<HostDBModel> adapter, BulkItemCreator<HostBulk, HostDBModel> localCreator, BulkItemCreator<HostBulk, HostDBModel> remoteCreator) {
        super(adapter, localCreator, remoteCreator);
    }

    @Override
    public List<HostBulk> getUpdateModels() {
        // This produces the clause "status = 1 AND local_config_id is NULL", so hosts that have a
        // local config are left out.
        String where = String.format("%s = %s AND %s is NULL",
                "status", 1,
                "local_config_id");
        List<HostDBModel> localModels = mAdapter.getItemListWithExternalReferences(where);
        // The list is presized to the record count because exactly one bulk item is produced per
        // host.
        List<HostBulk> apiModels = new ArrayList<>(localModels.size());
        for (HostDBModel host : localModels) {
            // Hosts not yet known to the server have no remote id
            if (host.getIdOnServer() == -1L) {
                apiModels.add(mLocalCreator.createItem(host));
            } else {
                apiModels.add(mRemoteCreator.createItem(host));
            }
        }
        return apiModels;
    }
}
