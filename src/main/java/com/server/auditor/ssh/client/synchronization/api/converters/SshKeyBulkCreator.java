/*
 * Copies an SSH key row's label, passphrase, private key, public key, local id, clamped server id,
 * update time and shared flag into an SshKeyBulkV3 and returns what the patcher makes of it.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyBulk;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyBulkV3;

/**
 * Builds the bulk item of a changed SSH key.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class SshKeyBulkCreator implements BulkApiAdapter.BulkItemCreator<SshKeyBulk, SshKeyDBModel> {
    private final ContentPatcher<SshKeyBulk> mPatcher;

    public SshKeyBulkCreator(TermiusStorage storage, ContentPatcher<SshKeyBulk> patcher) {
        mPatcher = patcher;
    }

    @Override
    public SshKeyBulk createItem(SshKeyDBModel model) {
        // Passphrase and key material are handed to the patcher as read from the row; any
        // rewriting of them is up to the patch source.
        return mPatcher.patch(new SshKeyBulkV3(model.getLabel(), model.getPassphrase(), model.getPrivateKey(), model.getPublicKey(),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared()));
    }
}
