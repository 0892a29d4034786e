/*
 * Copies a known host's hostname, public key, local id, clamped server id, update time and shared
 * flag into a KnownHostBulk and returns what the patcher makes of it. It links to no other row.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.knownhost.KnownHostBulk;

/**
 * Builds the bulk item of a changed known host.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class KnownHostBulkCreator implements BulkApiAdapter.BulkItemCreator<KnownHostBulk, KnownHostsDBModel> {
    private final ContentPatcher<KnownHostBulk> mPatcher;

    public KnownHostBulkCreator(TermiusStorage storage, ContentPatcher<KnownHostBulk> patcher) {
        mPatcher = patcher;
    }

    @Override
    public KnownHostBulk createItem(KnownHostsDBModel model) {
        // A row not yet on the server is sent with server id 0, through BulkReference.remoteId.
        return mPatcher.patch(new KnownHostBulk(model.getHostname(), model.getPublicKey(), model.getIdInDatabase(), BulkReference.remoteId(model),
                model.getUpdatedAtTime(), model.isShared()));
    }
}
