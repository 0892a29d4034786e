/*
 * Builds bulk upload items for changed tag-host links: each link needs its host row, gets an item
 * from the local or remote creator, and then has its host and tag references replaced with ones
 * BulkReference makes from the linked rows.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.AdapterInterface;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.synchronization.api.converters.BulkReference;

import com.server.auditor.ssh.client.synchronization.api.models.taghost.TagHostBulk;

import java.util.ArrayList;
import java.util.List;

import app.di.AdapterLocator;

/**
 * Bulk items of the changed tag-host links, pointing at their tag and host by server id once the
 * server has them, else as "&lt;set&gt;/&lt;local id&gt;"; a link whose host is gone from this
 * device is not sent.
 */
public class TagHostBulkApiAdapter extends BulkApiAdapter<TagHostBulk, TagHostDBModel> {
    /**
     * Hosts table, used both to drop links whose host is gone and to build the host reference from
     * the fetched row.
     */
    private final HostsDBAdapter mHostsDbAdapter;

    public TagHostBulkApiAdapter(AdapterInterface<TagHostDBModel> adapter, HostsDBAdapter hostsDbAdapter,
            BulkItemCreator<TagHostBulk, TagHostDBModel> localCreator, BulkItemCreator<TagHostBulk, TagHostDBModel> remoteCreator) {
        super(adapter, localCreator, remoteCreator);
        mHostsDbAdapter = hostsDbAdapter;
    }

    @Override
    public List<TagHostBulk> getUpdateModels() {
        List<TagHostDBModel> localModels = mAdapter.getItemListWithExternalReferences(String.format("%s = %s", "status", 1));
        List<TagHostBulk> apiModels = new ArrayList<>(localModels.size());
        for (TagHostDBModel link : localModels) {
            HostDBModel host = mHostsDbAdapter.getItemByLocalId(link.getHostId());
            if (host == null) {
                continue;
            }
            // The creator runs first so that the two setters after it overwrite whatever host and
            // tag ids it filled in.
            TagHostBulk item = link.getIdOnServer() <= 0 ? mLocalCreator.createItem(link) : mRemoteCreator.createItem(link);
            item.setHostId(BulkReference.of("host_set", host));
            // The tag row comes from the tag table that AdapterLocator's shared instance returns,
            // not from an injected adapter.
            item.setTagId(BulkReference.of("tag_set", AdapterLocator.getInstance().getTagDb().getItemByLocalId(link.getTagId())));
            apiModels.add(item);
        }
        return apiModels;
    }
}
