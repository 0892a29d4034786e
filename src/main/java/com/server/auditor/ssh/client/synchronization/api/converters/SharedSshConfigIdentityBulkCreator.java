/*
 * Turns a shared SSH config to identity link row into a SharedSshConfigIdentityBulk. The bulk
 * holds references to both ends, each loaded by local id and passed to BulkReference. Unlike most
 * creators here it has no patcher, so the item is returned exactly as built.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedSshConfigIdentityBulk;

/**
 * Builds the bulk item of a changed link of a shared SSH config to an identity.
 */
public class SharedSshConfigIdentityBulkCreator implements BulkApiAdapter.BulkItemCreator<SharedSshConfigIdentityBulk, SharedSshConfigIdentityDBModel> {
    private final SshConfigDBAdapter mSshConfigDb;
    private final IdentityDBAdapter mIdentityDb;

    public SharedSshConfigIdentityBulkCreator(SshConfigDBAdapter sshConfigDb, IdentityDBAdapter identityDb) {
        mSshConfigDb = sshConfigDb;
        mIdentityDb = identityDb;
    }

    @Override
    public SharedSshConfigIdentityBulk createItem(SharedSshConfigIdentityDBModel model) {
        // The identity is linked without the identity-sync check, so a personal identity is
        // referenced here too. A null lookup result on either side sends null for that side.
        return new SharedSshConfigIdentityBulk(BulkReference.of("identity_set", mIdentityDb.getItemByLocalId(model.getIdentityId())),
                BulkReference.of("sshconfig_set", mSshConfigDb.getItemByLocalId(model.getSshConfigId())),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared());
    }
}
