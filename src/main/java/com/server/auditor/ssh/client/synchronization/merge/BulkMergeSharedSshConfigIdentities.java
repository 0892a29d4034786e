/*
 * Applies a sync batch's shared SSH-config-to-identity links to the local database. deleteItems
 * drops links by their server id, while mergeDefaultTime resolves both ends to local row ids,
 * builds the link and writes it. mergeFirstTime delegates, so a first sync and a later one merge
 * alike. The encryptors go only to the base class.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedSshConfigIdentityFullData;

import sharing.SharedFlagConverter;
import sync.encryption.Encryptor;

/**
 * Merges the links of a shared SSH config to the identity it signs in with. Both ends are looked up by server
 * id; a link whose config or identity is not stored here is skipped.
 */
public class BulkMergeSharedSshConfigIdentities extends BulkDataMergeService<SharedSshConfigIdentityFullData> {

    /**
     * Target table of the links; the two adapters below are read only, to turn server ids into
     * local row ids.
     */
    private final SharedSshConfigIdentityDBAdapter mLinkDBAdapter;
    private final SshConfigDBAdapter mConfigDBAdapter;
    private final IdentityDBAdapter mIdentityDBAdapter;

    public BulkMergeSharedSshConfigIdentities(Encryptor remoteEncryptor, Encryptor teamEncryptor, SharedSshConfigIdentityDBAdapter linkDBAdapter,
            SshConfigDBAdapter configDBAdapter, IdentityDBAdapter identityDBAdapter) {
        super(remoteEncryptor, teamEncryptor);
        mLinkDBAdapter = linkDBAdapter;
        mConfigDBAdapter = configDBAdapter;
        mIdentityDBAdapter = identityDBAdapter;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        // Each id is a server id; no local lookup is needed before removal.
        for (Long itemId : deleteSet.sharedSshConfigIdentities) {
            mLinkDBAdapter.removeItemByRemoteId(itemId);
        }
    }

    @Override
    public void mergeDefaultTime(SharedSshConfigIdentityFullData item) {
        // A null item is ignored without error.
        if (item == null) return;
        // The nested id objects are read without a null check, so the item must carry both the
        // config and the identity reference.
        SyncableModel config = mConfigDBAdapter.getItemByRemoteId(item.getSshConfigId().getId());
        IdentityDBModel identity = mIdentityDBAdapter.getItemByRemoteId(item.getIdentityId().getId());
        // A link is written only once both ends exist locally, so configs and identities must be
        // merged before their links, or the link is dropped for this pass.
        if (config == null || identity == null) return;

        // The link stores the local row ids of both ends, plus the item's own server id and update
        // time.
        SharedSshConfigIdentityDBModel link = new SharedSshConfigIdentityDBModel(config.getIdInDatabase(), identity.getIdInDatabase(),
                item.getId(), item.getUpdatedAt(), 0);
        // The shared flag is used twice: converted to a long for encryptedWith, and as a boolean
        // for the shared column.
        link.setEncryptedWith(SharedFlagConverter.converter.toLong(item.getShared()));
        // Null-safe unboxing: a missing flag counts as not shared, so null gives false.
        link.setShared(item.getShared() != null && item.getShared());
        // Without a local id the row to edit is found by server id; with one, the id is also set
        // on the model so the edit targets that exact local row.
        if (item.getLocalId() == null) {
            mLinkDBAdapter.editByRemoteId(item.getId(), link);
        } else {
            link.setIdInDatabase(item.getLocalId());
            mLinkDBAdapter.editByLocalId(item.getLocalId(), link);
        }
    }

    @Override
    public void mergeFirstTime(SharedSshConfigIdentityFullData item) {
        // No separate first-sync logic; the same lookup, skip and write path applies.
        mergeDefaultTime(item);
    }
}
