/*
 * Writes a sync batch's SSH certificates into the local table, each tied to the local row of its
 * key. deleteItems removes certificates by server id; mergeDefaultTime resolves the key by its
 * server id, builds the certificate model and writes it by local or server id. mergeFirstTime
 * delegates to the same path. The Gson argument is not stored.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates.SshCertificateFullData;

import sharing.SharedFlagConverter;
import sync.encryption.Encryptor;

/**
 * Merges synced SSH certificates onto their keys; a certificate whose key is not stored here is
 * skipped.
 */
public class BulkMergeSshCertificates extends BulkDataMergeService<SshCertificateFullData> {

    /**
     * Target of the writes; the key adapter is only read, to resolve a key's server id to its
     * local row.
     */
    private final SshCertificateDBAdapter mSshCertificateDBAdapter;
    private final SshKeyDBAdapter mSshKeyDBAdapter;

    public BulkMergeSshCertificates(Encryptor remoteEncryptor, Encryptor teamEncryptor,
                                    SshCertificateDBAdapter sshCertificateDBAdapter, SshKeyDBAdapter sshKeyDBAdapter,
                                    Gson jsonConverter) {
        super(remoteEncryptor, teamEncryptor);
        mSshCertificateDBAdapter = sshCertificateDBAdapter;
        mSshKeyDBAdapter = sshKeyDBAdapter;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        // Ids in the delete set are server ids.
        for (Long itemId : deleteSet.sshCertificates) {
            mSshCertificateDBAdapter.removeItemByRemoteId(itemId);
        }
    }

    @Override
    public void mergeDefaultTime(SshCertificateFullData data) {
        // Both a null item and a missing key reference end the merge here, before any lookup.
        if (data == null || data.getSshKeyId() == null) return;
        // The key's server id is taken from the nested reference object.
        SshKeyDBModel key = mSshKeyDBAdapter.getItemByRemoteId(data.getSshKeyId().getId());
        // A certificate whose key has no local row is skipped, so keys must be merged before their
        // certificates or the certificate is dropped for this pass.
        if (key == null) return;
        // The model holds the key's local row id and the certificate text exactly as received.
        SshCertificateDBModel certificate = new SshCertificateDBModel(key.getIdInDatabase(), data.certificate);
        // The shared flag feeds encryptedWith as a long and the shared column as a boolean; null
        // counts as not shared.
        certificate.setEncryptedWith(SharedFlagConverter.converter.toLong(data.getShared()));
        certificate.setShared(data.getShared() != null && data.getShared());
        // Server id, update time and status are set before the write so both branches below store
        // them.
        certificate.setIdOnServer(data.getId());
        certificate.setUpdatedAtTime(data.getUpdatedAt());
        certificate.setStatus(0);
        // With no local id the row is found by server id; otherwise the local id is set on the
        // model and the edit goes by that row.
        if (data.getLocalId() == null) {
            mSshCertificateDBAdapter.editByRemoteId(data.getId(), certificate);
        } else {
            certificate.setIdInDatabase(data.getLocalId());
            mSshCertificateDBAdapter.editByLocalId(data.getLocalId(), certificate);
        }
    }

    @Override
    public void mergeFirstTime(SshCertificateFullData data) {
        // First sync uses the same merge path.
        mergeDefaultTime(data);
    }
}
