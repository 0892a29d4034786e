/*
 * Turns an identity row into an IdentityBulkV3 carrying username, title, password and visibility,
 * then runs it through the patcher. The SSH key link is made by loading the key row from the key
 * table.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityBulk;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityBulkV3;

/**
 * Builds the bulk item of a changed identity; its key is referred to as the key table knows it.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class IdentityBulkCreator implements BulkApiAdapter.BulkItemCreator<IdentityBulk, IdentityDBModel> {
    /**
     * Used only to resolve the identity's key link, on every build.
     */
    private final SshKeyDBAdapter mSshKeyDb;
    private final ContentPatcher<IdentityBulk> mPatcher;

    public IdentityBulkCreator(SshKeyDBAdapter sshKeyDb, TermiusStorage storage, ContentPatcher<IdentityBulk> patcher) {
        mSshKeyDb = sshKeyDb;
        mPatcher = patcher;
    }

    @Override
    public IdentityBulk createItem(IdentityDBModel model) {
        // A null key id sends no key link and skips the lookup. A key with server id 31 is linked
        // as 31, and one not yet synced as "sshkeycrypt_set/<local id>".
        return mPatcher.patch(new IdentityBulkV3(model.getUsername(), model.getTitle(), model.getPassword(), model.isVisible(),
                model.getSshKeyId() == null ? null : BulkReference.of("sshkeycrypt_set", mSshKeyDb.getItemByLocalId(model.getSshKeyId())),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared()));
    }
}
