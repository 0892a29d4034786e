/*
 * Turns one local row that links a Telnet config to an identity into a bulk sync item. createItem
 * builds the identity reference through IdentityLinks and the config reference through
 * BulkReference, using the config row fetched by its local id. It then passes the row's own local
 * id, remote id, update time and shared flag to TelnetConfigIdentityBulk.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.identity.TelnetConfigIdentityBulk;

import java.util.function.BooleanSupplier;

/**
 * Builds the bulk item of a changed link of a Telnet config to an identity; a personal identity is left out when identities are not synced.
 */
public class TelnetConfigIdentityBulkCreator implements BulkApiAdapter.BulkItemCreator<TelnetConfigIdentityBulk, TelnetConfigIdentityDBModel> {
    /**
     * Read on every createItem call to turn the row's local Telnet config id into the config row
     * that the reference is built from.
     */
    private final TelnetConfigDBAdapter mTelnetConfigDb;
    private final IdentityDBAdapter mIdentityDb;
    /**
     * Kept as a supplier rather than a boolean, so the sync setting is not fixed when the creator
     * is built.
     */
    private final BooleanSupplier mIsIdentitySynced;

    public TelnetConfigIdentityBulkCreator(TelnetConfigDBAdapter telnetConfigDb, IdentityDBAdapter identityDb, BooleanSupplier isIdentitySynced) {
        mTelnetConfigDb = telnetConfigDb;
        mIdentityDb = identityDb;
        mIsIdentitySynced = isIdentitySynced;
    }

    @Override
    public TelnetConfigIdentityBulk createItem(TelnetConfigIdentityDBModel model) {
        return new TelnetConfigIdentityBulk(IdentityLinks.reference(mIdentityDb, model.getIdentityId(), mIsIdentitySynced),
                BulkReference.of("telnetconfig_set", mTelnetConfigDb.getItemByLocalId(model.getTelnetConfigId())),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared());
    }
}
