/*
 * Stores multi-key records from a bulk sync in the local table. After their null checks, both
 * first-time and default merges hand off to mergeAnyTime. It builds a model from parsed JSON
 * content, or from the record's name and username, then marks it shared, sets the encryption
 * marker and writes it by remote or local id. Deletions remove rows by the remote ids in the
 * multi-keys delete set.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import sharing.SharedFlagConverter;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.adapters.MultiKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.MultiKeyDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi.MultiKeyFullData;
import com.server.auditor.ssh.client.synchronization.api.newcrypto.content.ssh.key.MultiKeyContent;

import sync.encryption.Encryptor;

public final class BulkMergeMultiKeys extends BulkDataMergeService<MultiKeyFullData> {
    private final MultiKeyDBAdapter multiKeyDBAdapter;
    private final Gson jsonConverter;

    public BulkMergeMultiKeys(Encryptor remoteEncryptor, Encryptor teamEncryptor,
                              MultiKeyDBAdapter multiKeyDBAdapter,
                              Gson jsonConverter) {
        super(remoteEncryptor, teamEncryptor);
        this.multiKeyDBAdapter = multiKeyDBAdapter;
        this.jsonConverter = jsonConverter;
    }

    /**
     * The constructor receives the record's getRemoteId(), while the remote-id edit below keys on
     * getId(); both values come from the same record.
     */
    private void mergeAnyTime(MultiKeyFullData multiKeyFullData) {
        SyncableModel syncableModel;
        String mContent = multiKeyFullData.content;
        boolean isNewCryptoFormat = mContent != null;
        Long mEncryptedWith = SharedFlagConverter.converter.toLong(multiKeyFullData.getShared());
        if (isNewCryptoFormat) {
            MultiKeyContent content = this.jsonConverter.fromJson(
                    mContent,
                    MultiKeyContent.class
            );
            syncableModel = new MultiKeyDBModel(
                    content.getName(),
                    content.getUsername(),
                    multiKeyFullData.getRemoteId(),
                    multiKeyFullData.getUpdatedAt(),
                    0
            );
            // Only the content branch keeps the raw JSON and sets the need-update-content flag.
            syncableModel.setContent(mContent);
            syncableModel.setNeedUpdateContent(true);
        } else {
            syncableModel = new MultiKeyDBModel(
                    multiKeyFullData.name,
                    multiKeyFullData.username,
                    multiKeyFullData.getRemoteId(),
                    multiKeyFullData.getUpdatedAt(),
                    0
            );
        }
        // Every multi-key is stored as shared, whatever the record's flag; that flag only feeds
        // the encryption marker.
        syncableModel.setShared(true);
        syncableModel.setEncryptedWith(mEncryptedWith);
        Long localId = multiKeyFullData.getLocalId();
        // With no local id the edit goes by remote id and returns early, so the local-id path
        // below runs only when an id is present.
        if (localId == null) {
            this.multiKeyDBAdapter.editByRemoteId(multiKeyFullData.getId(), syncableModel);
            return;
        }
        syncableModel.setIdInDatabase(localId);
        // The adapter takes an int, so the Long local id is narrowed by the cast.
        this.multiKeyDBAdapter.editByLocalId((int) localId.longValue(), syncableModel);
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        // One removal call per id in the set, with each id passed exactly as it appears.
        for (Long id : deleteSet.multiKeys) {
            DbAdapterAbstract dbAdapterAbstract = this.multiKeyDBAdapter;
            dbAdapterAbstract.removeItemByRemoteId(id);
        }
    }

    @Override
    public void mergeDefaultTime(MultiKeyFullData item) {
        if (item != null) {
            mergeAnyTime(item);
        }
    }

    @Override
    public void mergeFirstTime(MultiKeyFullData item) {
        if (item != null) {
            mergeAnyTime(item);
        }
    }
}
