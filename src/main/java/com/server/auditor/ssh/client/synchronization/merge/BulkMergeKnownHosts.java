/*
 * Applies a bulk sync batch of known-host records to the local known-hosts table. Deletions are
 * removed by remote id. Each incoming record becomes a model built from its JSON content when
 * present, or from its plain hostname and public key otherwise. The model is then written by
 * remote id, or by local id when the record carries one. First-time merges reuse the regular path,
 * and merge only forwards to the base class.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import sharing.SharedFlagConverter;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.synchronization.SyncIntentService;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.knownhost.KnownHostFullData;
import com.server.auditor.ssh.client.synchronization.api.newcrypto.content.knownhost.KnownHostContent;

import java.util.Iterator;
import java.util.List;

import sync.encryption.Encryptor;

public class BulkMergeKnownHosts extends BulkDataMergeService<KnownHostFullData> {

    private KnownHostsDBAdapter mKnownHostsDBAdapter;
    private Gson jsonConverter;

    public BulkMergeKnownHosts(Encryptor remoteEncryptor,
                               Encryptor teamEncryptor,
                               KnownHostsDBAdapter knownHostsDBAdapter,
                               Gson jsonConverter) {
        super(remoteEncryptor, teamEncryptor);
        mKnownHostsDBAdapter = knownHostsDBAdapter;
        this.jsonConverter = jsonConverter;
    }


    @Override
    public void deleteItems(DeleteSet deleteSet) {
        Iterator iterator = deleteSet.knownHosts.iterator();

        while (iterator.hasNext()) {
            Long id = (Long) iterator.next();
            mKnownHostsDBAdapter.removeItemByRemoteId(id);
        }
    }

    @Override
    public void merge(List<KnownHostFullData> list, DeleteSet deleteSet, SyncIntentService.MergeType type) {
        super.merge(list, deleteSet, type);
    }

    @Override
    public void mergeDefaultTime(KnownHostFullData item) {
        if (item == null) {
            return;
        }

        SyncableModel dbModel;
        String content = item.content;
        boolean isNewCryptoFormat = content != null;
        Long encryptedWith = SharedFlagConverter.converter.toLong(item.getShared());

        if (isNewCryptoFormat) {

            KnownHostContent knownHostContent = jsonConverter.fromJson(
                    content,
                    KnownHostContent.class
            );

            // Both branches pass two empty strings and a zero in the same constructor slots; only
            // the hostnames and key source change with the format.
            dbModel = new KnownHostsDBModel(
                    knownHostContent.getHostnames(),
                    knownHostContent.getKey(),
                    "",
                    "",
                    item.getId(),
                    0,
                    item.getUpdatedAt()
            );

            // Only the content branch stores the raw JSON and sets the need-update-content flag.
            dbModel.setContent(content);
            dbModel.setNeedUpdateContent(true);

        } else {
            dbModel = new KnownHostsDBModel(
                    item.getHostname(),
                    item.getPublicKey(),
                    "",
                    "",
                    item.getId(),
                    0,
                    item.getUpdatedAt()
            );
        }

        // Set once after branching, so records in both formats carry the marker derived from the
        // shared flag.
        dbModel.setEncryptedWith(encryptedWith);

        if (item.getShared() != null) {
            dbModel.setShared(item.getShared());
        }

        // This runs after the conditional assignment above, so the final shared value is true only
        // for a non-null true flag; a null flag ends as false.
        dbModel.setShared(item.getShared() != null && item.getShared());

        // Without a local id the row is matched by remote id. Otherwise the local id is set on the
        // model and passed to the edit, narrowed to int.
        if (item.getLocalId() == null) {
            mKnownHostsDBAdapter.editByRemoteId(item.getId(), dbModel);
        } else {
            dbModel.setIdInDatabase(item.getLocalId());
            mKnownHostsDBAdapter.editByLocalId(item.getLocalId().intValue(), dbModel);
        }
    }

    @Override
    public void mergeFirstTime(KnownHostFullData item) {
        mergeDefaultTime(item);
    }
}
