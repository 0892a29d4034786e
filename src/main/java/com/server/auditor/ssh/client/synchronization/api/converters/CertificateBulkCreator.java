/*
 * Turns an SSH certificate row into a CertificateBulkV3 and passes it through the patcher before
 * returning it. The key link is resolved by loading the key row by its local id and handing that
 * row to BulkReference. The key's server id at build time therefore decides whether a number or a
 * "sshkeycrypt_set/<local id>" string is sent.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.identity.CertificateBulk;
import com.server.auditor.ssh.client.synchronization.api.models.identity.CertificateBulkV3;

/**
 * Builds the bulk item of a changed SSH certificate, pointing at its key.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class CertificateBulkCreator implements BulkApiAdapter.BulkItemCreator<CertificateBulk, SshCertificateDBModel> {
    /**
     * Read on every build to load the certificate's key row by local id; nothing is cached.
     */
    private final SshKeyDBAdapter mSshKeyDb;
    private final ContentPatcher<CertificateBulk> mPatcher;

    public CertificateBulkCreator(SshKeyDBAdapter sshKeyDb, TermiusStorage storage, ContentPatcher<CertificateBulk> patcher) {
        mSshKeyDb = sshKeyDb;
        mPatcher = patcher;
    }

    @Override
    public CertificateBulk createItem(SshCertificateDBModel model) {
        // If the key lookup returns null, BulkReference.of gives null and the item is sent without
        // a key link.
        return mPatcher.patch(new CertificateBulkV3(model.getMaterial(), BulkReference.of("sshkeycrypt_set", mSshKeyDb.getItemByLocalId(model.getKeyId())),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared()));
    }
}
