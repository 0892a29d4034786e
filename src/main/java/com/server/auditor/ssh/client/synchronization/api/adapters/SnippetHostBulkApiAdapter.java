/*
 * Builds the bulk upload items for changed snippet-host links, checking each link's host through
 * the hosts table adapter before choosing the local or remote creator inherited from the base
 * class.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.AdapterInterface;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;

import com.server.auditor.ssh.client.synchronization.api.models.snippethost.SnippetHostBulk;

import java.util.ArrayList;
import java.util.List;

/** Bulk items of the changed snippet-host links; a link whose host is gone from this device is not sent. */
public class SnippetHostBulkApiAdapter extends BulkApiAdapter<SnippetHostBulk, SnippetHostDBModel> {
    private final HostsDBAdapter mHostsDbAdapter;

    public SnippetHostBulkApiAdapter(AdapterInterface<SnippetHostDBModel> adapter, HostsDBAdapter hostsDbAdapter,
            BulkItemCreator<SnippetHostBulk, SnippetHostDBModel> localCreator, BulkItemCreator<SnippetHostBulk, SnippetHostDBModel> remoteCreator) {
        super(adapter, localCreator, remoteCreator);
        mHostsDbAdapter = hostsDbAdapter;
    }

    @Override
    public List<SnippetHostBulk> getUpdateModels() {
        List<SnippetHostDBModel> localModels = mAdapter.getItemListWithExternalReferences(String.format("%s = %s", "status", 1));
        List<SnippetHostBulk> apiModels = new ArrayList<>(localModels.size());
        for (SnippetHostDBModel link : localModels) {
            // A null lookup means the host row is gone here; the link is skipped and, since
            // nothing here writes, keeps its status for later passes.
            if (mHostsDbAdapter.getItemByLocalId(link.getHostId()) == null) {
                continue;
            }
            // Same rule as the base class: server id 0 or below goes to the local creator, a
            // positive id to the remote one.
            apiModels.add(link.getIdOnServer() <= 0 ? mLocalCreator.createItem(link) : mRemoteCreator.createItem(link));
        }
        return apiModels;
    }
}
