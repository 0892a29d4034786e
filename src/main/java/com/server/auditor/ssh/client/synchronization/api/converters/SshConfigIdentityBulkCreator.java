/*
 * Turns an SSH config to identity link row into an SshConfigIdentityBulk, returned without a
 * patcher. The identity side goes through IdentityLinks, which drops a personal identity when
 * identity sync is off. The config side is loaded by local id and passed straight to
 * BulkReference.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SshConfigIdentityBulk;

import java.util.function.BooleanSupplier;

/**
 * Builds the bulk item of a changed link of a SSH config to an identity; a personal identity is left out when identities are not synced.
 */
public class SshConfigIdentityBulkCreator implements BulkApiAdapter.BulkItemCreator<SshConfigIdentityBulk, SshConfigIdentityDBModel> {
    private final SshConfigDBAdapter mSshConfigDb;
    private final IdentityDBAdapter mIdentityDb;
    /**
     * Asked at each build, and only when the linked identity is personal.
     */
    private final BooleanSupplier mIsIdentitySynced;

    public SshConfigIdentityBulkCreator(SshConfigDBAdapter sshConfigDb, IdentityDBAdapter identityDb, BooleanSupplier isIdentitySynced) {
        mSshConfigDb = sshConfigDb;
        mIdentityDb = identityDb;
        mIsIdentitySynced = isIdentitySynced;
    }

    @Override
    public SshConfigIdentityBulk createItem(SshConfigIdentityDBModel model) {
        // Example: with sync off and a personal identity, the item still goes out with a null
        // identity and the config reference, which is "sshconfig_set/<local id>" if the config has
        // no server id.
        return new SshConfigIdentityBulk(IdentityLinks.reference(mIdentityDb, model.getIdentityId(), mIsIdentitySynced),
                BulkReference.of("sshconfig_set", mSshConfigDb.getItemByLocalId(model.getSshConfigId())),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared());
    }
}
