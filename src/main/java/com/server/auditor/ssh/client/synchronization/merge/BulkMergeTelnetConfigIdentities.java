/*
 * Applies a sync batch's Telnet-config-to-identity links to the local database. deleteItems
 * removes links by server id; mergeDefaultTime resolves the config and identity server ids to
 * local rows and writes a link built from those local ids, by local or server id. mergeFirstTime
 * calls the same code. The encryptors only reach the base class.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.identity.TelnetConfigIdentityFullData;

import sharing.SharedFlagConverter;
import sync.encryption.Encryptor;

/**
 * Merges the links of a Telnet config to the identity it signs in with. Both ends are looked up by server
 * id; a link whose config or identity is not stored here is skipped.
 */
public class BulkMergeTelnetConfigIdentities extends BulkDataMergeService<TelnetConfigIdentityFullData> {

    /**
     * Link table being written; the config and identity adapters are only read to resolve server
     * ids.
     */
    private final TelnetConfigIdentityDBAdapter mLinkDBAdapter;
    private final TelnetConfigDBAdapter mConfigDBAdapter;
    private final IdentityDBAdapter mIdentityDBAdapter;

    public BulkMergeTelnetConfigIdentities(Encryptor remoteEncryptor, Encryptor teamEncryptor, TelnetConfigIdentityDBAdapter linkDBAdapter,
            TelnetConfigDBAdapter configDBAdapter, IdentityDBAdapter identityDBAdapter) {
        super(remoteEncryptor, teamEncryptor);
        mLinkDBAdapter = linkDBAdapter;
        mConfigDBAdapter = configDBAdapter;
        mIdentityDBAdapter = identityDBAdapter;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        // Ids in the delete set are server ids and are removed directly.
        for (Long itemId : deleteSet.telnetConfigIdentities) {
            mLinkDBAdapter.removeItemByRemoteId(itemId);
        }
    }

    @Override
    public void mergeDefaultTime(TelnetConfigIdentityFullData item) {
        // A null item is skipped silently.
        if (item == null) return;
        // Neither nested id object is null-checked, so the item must carry both references.
        SyncableModel config = mConfigDBAdapter.getItemByRemoteId(item.getTelnetConfigId().getId());
        IdentityDBModel identity = mIdentityDBAdapter.getItemByRemoteId(item.getIdentityId().getId());
        // A link with an end missing here is skipped, so configs and identities must be merged
        // first or the link is lost for this pass.
        if (config == null || identity == null) return;

        // The model keeps both ends' local row ids plus the link's server id and update time.
        TelnetConfigIdentityDBModel link = new TelnetConfigIdentityDBModel(config.getIdInDatabase(), identity.getIdInDatabase(),
                item.getId(), item.getUpdatedAt(), 0);
        // One shared flag feeds encryptedWith as a long and the shared column as a boolean.
        link.setEncryptedWith(SharedFlagConverter.converter.toLong(item.getShared()));
        // Null unboxes safely here and counts as not shared.
        link.setShared(item.getShared() != null && item.getShared());
        // No local id: the edit goes by server id; otherwise the local id is set on the model
        // first so that row is the one edited.
        if (item.getLocalId() == null) {
            mLinkDBAdapter.editByRemoteId(item.getId(), link);
        } else {
            link.setIdInDatabase(item.getLocalId());
            mLinkDBAdapter.editByLocalId(item.getLocalId(), link);
        }
    }

    @Override
    public void mergeFirstTime(TelnetConfigIdentityFullData item) {
        // First and later syncs share this merge.
        mergeDefaultTime(item);
    }
}
