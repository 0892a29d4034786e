/*
 * Turns a proxy row into a ProxyBulkV3 with its type, host and port, links its identity through
 * IdentityLinks, and runs the item through the patcher. The identity table and the sync-setting
 * supplier are handed straight to IdentityLinks on each build.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyBulk;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyBulkV3;

import java.util.function.BooleanSupplier;

/**
 * Builds the bulk item of a changed proxy; its identity is left out when identities are not synced and it is a personal one.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class ProxyBulkCreator implements BulkApiAdapter.BulkItemCreator<ProxyBulk, ProxyDBModel> {
    private final IdentityDBAdapter mIdentityDb;
    private final ContentPatcher<ProxyBulk> mPatcher;
    /**
     * Queried at build time and only for personal identities, so a change to the setting applies
     * to the next item built.
     */
    private final BooleanSupplier mIsIdentitySynced;

    public ProxyBulkCreator(IdentityDBAdapter identityDb, TermiusStorage storage, ContentPatcher<ProxyBulk> patcher, BooleanSupplier isIdentitySynced) {
        mIdentityDb = identityDb;
        mPatcher = patcher;
        mIsIdentitySynced = isIdentitySynced;
    }

    @Override
    public ProxyBulk createItem(ProxyDBModel model) {
        // Example: a personal identity with sync off gives a null identity link while the proxy's
        // own fields still go out. A shared identity is linked either way.
        return mPatcher.patch(new ProxyBulkV3(model.getType(), model.getHost(), model.getPort(),
                IdentityLinks.reference(mIdentityDb, model.getIdentityId(), mIsIdentitySynced),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared()));
    }
}
