/*
 * Stores server host-to-tag links as local rows, and removes links whose remote ids the server
 * lists as deleted. mergeDefaultTime looks up the host and the tag by their remote ids through the
 * AdapterLocator singleton. It builds a TagHostDBModel from their local database ids and writes it
 * by remote id or by local id. mergeFirstTime reuses that path.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import sharing.SharedFlagConverter;

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.taghost.TagHostFullData;

import app.di.AdapterLocator;

import sync.encryption.Encryptor;

public class BulkMergeTagHosts extends BulkDataMergeService<TagHostFullData> {

    private TagHostDBAdapter mTagHostDBAdapter;

    public BulkMergeTagHosts(Encryptor encryptor, Encryptor remoteEncryptor, TagHostDBAdapter tagHostDBAdapter) {
        super(encryptor, remoteEncryptor);
        mTagHostDBAdapter = tagHostDBAdapter;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        for (Long tagHostID : deleteSet.tagHosts)
            mTagHostDBAdapter.removeItemByRemoteId(tagHostID);
    }

    @Override
    public void mergeDefaultTime(TagHostFullData tagHost) {
        if (tagHost == null) return;
        // The host and tag ids here are server ids, and each is looked up by remote id on the next
        // lines.
        int hostID = tagHost.getHostId();
        int tagID = tagHost.getTagId();
        // Derived from the shared flag by the same converter the other merge services use.
        Long encryptedWith = SharedFlagConverter.converter.toLong(tagHost.getShared());
        HostDBModel hostDBModel = (HostDBModel) AdapterLocator.getInstance().getHostsDb().getItemByRemoteId(hostID);
        TagDBModel TagDBModel = (TagDBModel) AdapterLocator.getInstance().getTagDb().getItemByRemoteId(tagID);
        // The link is only stored when both the host and the tag exist locally
        if (hostDBModel != null && TagDBModel != null) {
            // The model links the two rows by their local database ids, tag first and host second,
            // and also carries the link's own server id and its update time.
            SyncableModel tagHostDBModel = new TagHostDBModel(
                    TagDBModel.getIdInDatabase(),
                    hostDBModel.getIdInDatabase(),
                    tagHost.getId(),
                    tagHost.getUpdatedAt(),
                    0);
            tagHostDBModel.setEncryptedWith(encryptedWith);
            // A missing shared flag counts as not shared.
            tagHostDBModel.setShared(tagHost.getShared() != null && tagHost.getShared());
            // Writes go through the adapter taken from the locator, while deleteItems uses the
            // injected mTagHostDBAdapter field.
            DbAdapterAbstract tagHostAdapter = AdapterLocator.getInstance().getTagHostDb();
            if (tagHost.getLocalId() == null) {
                tagHostAdapter.editByRemoteId(tagHost.getId(), tagHostDBModel);
            } else {
                // The local id is set on the model as well as passed to the adapter, so the edited
                // row keeps its key.
                tagHostDBModel.setIdInDatabase(tagHost.getLocalId());
                tagHostAdapter.editByLocalId(tagHost.getLocalId(), tagHostDBModel);
            }
        }
    }

    @Override
    public void mergeFirstTime(TagHostFullData tagHost) {
        mergeDefaultTime(tagHost);
    }
}
