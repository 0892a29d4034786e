/*
 * Turns a shared Telnet config to identity link row into a SharedTelnetConfigIdentityBulk. Both
 * ends are loaded from their tables by local id and made into BulkReference values. No patcher is
 * involved, so the item goes out as built.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedTelnetConfigIdentityBulk;

/**
 * Builds the bulk item of a changed link of a shared Telnet config to an identity.
 */
public class SharedTelnetConfigIdentityBulkCreator implements BulkApiAdapter.BulkItemCreator<SharedTelnetConfigIdentityBulk, SharedTelnetConfigIdentityDBModel> {
    private final TelnetConfigDBAdapter mTelnetConfigDb;
    private final IdentityDBAdapter mIdentityDb;

    public SharedTelnetConfigIdentityBulkCreator(TelnetConfigDBAdapter telnetConfigDb, IdentityDBAdapter identityDb) {
        mTelnetConfigDb = telnetConfigDb;
        mIdentityDb = identityDb;
    }

    @Override
    public SharedTelnetConfigIdentityBulk createItem(SharedTelnetConfigIdentityDBModel model) {
        // The identity side skips the sync-setting check that SshConfigIdentityBulkCreator
        // applies. A config with server id 6 is sent as 6, one without as "telnetconfig_set/<local
        // id>", and a null lookup as null.
        return new SharedTelnetConfigIdentityBulk(BulkReference.of("identity_set", mIdentityDb.getItemByLocalId(model.getIdentityId())),
                BulkReference.of("telnetconfig_set", mTelnetConfigDb.getItemByLocalId(model.getTelnetConfigId())),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared());
    }
}
