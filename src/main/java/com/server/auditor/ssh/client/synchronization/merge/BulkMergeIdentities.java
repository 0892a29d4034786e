/*
 * Turns identity records received during a bulk sync into local identity rows, and removes
 * identities listed for deletion. Each item first goes through initDBModel, which takes its fields
 * from a JSON content payload or from the record's own plain fields and links a local SSH key by
 * remote id. mergeDefaultTime then writes the row by remote id or by local id, keeping a stored
 * biometric key id when no SSH key is linked. First-time merges take the same path.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import sharing.SharedFlagConverter;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.newcrypto.content.identity.IdentityContent;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import java.util.Iterator;

import sync.encryption.Encryptor;

public class BulkMergeIdentities extends BulkDataMergeService<IdentityFullData> {

    private SshKeyDBAdapter mSshKeyDBAdapter;
    private IdentityDBAdapter mIdentityDBAdapter;
    private Gson jsonConverter;

    public BulkMergeIdentities(Encryptor remoteEncryptor, Encryptor teamEncryptor, SshKeyDBAdapter sshKeyDBAdapter,
                               IdentityDBAdapter identityDBAdapter, Gson jsonConverter) {
        super(remoteEncryptor, teamEncryptor);
        mSshKeyDBAdapter = sshKeyDBAdapter;
        mIdentityDBAdapter = identityDBAdapter;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds the row to store from one record. A non-null content string selects the new format,
     * where username, password, label and visibility come from the parsed JSON; id and update time
     * always come from the record.
     */
    private IdentityDBModel initDBModel(IdentityFullData data) {

        WithRecourseId identityWithRecourseId = data.getSshKeyId();

        String content = data.content;
        boolean isNewCryptoModel = content != null;

        // The encryption marker is derived from the shared flag before branching, so both formats
        // store the same value; a null flag is handed to the converter as is.
        Long encryptedWith = SharedFlagConverter.converter.toLong(data.getShared());

        IdentityDBModel identityDBModel;

        if (isNewCryptoModel) {

            IdentityContent identityContent = jsonConverter.fromJson(
                    content,
                    IdentityContent.class
            );

            identityDBModel = new IdentityDBModel(
                    identityContent.getUsername(),
                    identityContent.getPassword(),
                    identityContent.getLabel(),
                    data.getId(),
                    0,
                    data.getUpdatedAt(),
                    identityContent.isVisible(),
                    encryptedWith
            );

            // Only the content branch keeps the raw JSON on the row and sets the
            // need-update-content flag.
            identityDBModel.setContent(content);
            identityDBModel.setNeedUpdateContent(true);

        } else {

            identityDBModel = new IdentityDBModel(
                    data.getUsername(),
                    data.getPassword(),
                    data.getLabel(),
                    data.getId(),
                    0,
                    data.getUpdatedAt(),
                    data.isVisible(),
                    encryptedWith
            );

        }

        // With a null flag the model keeps the shared value its constructor gave it.
        if (data.getShared() != null) {
            identityDBModel.setShared(data.getShared());
        }

        // With no SSH key reference the key fields stay as constructed. If a reference has no
        // matching local key, the link is cleared. If a key is found, its local id is used and the
        // biometric key id is cleared.
        if (identityWithRecourseId != null) {
            SshKeyDBModel sshKeyModel = mSshKeyDBAdapter.getItemByRemoteId(identityWithRecourseId.getId());
            if (sshKeyModel != null) {
                identityDBModel.setSshKeyId(sshKeyModel.getIdInDatabase());
                identityDBModel.setBiometricKeyId(null);
            } else {
                identityDBModel.setSshKeyId(null);
            }
        }

        return identityDBModel;
    }

    @Override
    public void deleteItems(DeleteSet deleteSet) {
        // Each remote id in the identities delete set gets one removal call, whether or not a row
        // with that id exists.
        Iterator iterator = deleteSet.identities.iterator();

        while (iterator.hasNext()) {
            Long identityId = (Long) iterator.next();
            mIdentityDBAdapter.removeItemByRemoteId(identityId);
        }
    }

    @Override
    public void mergeDefaultTime(IdentityFullData item) {
        if (item == null) {
            return;
        }

        // The new row is built before the stored one is read, so its SSH key link decides below
        // whether a biometric key id is carried over.
        IdentityDBModel identityDBModel = initDBModel(item);

        // Without a local id, the stored row's biometric key id survives only if that row exists,
        // has one, and the incoming record linked no local SSH key.
        if (item.getLocalId() == null) {
            IdentityDBModel identityModel = mIdentityDBAdapter.getItemByRemoteId(item.getId());
            if (identityModel != null && identityModel.getBiometricKeyId() != null &&
                    identityDBModel.getSshKeyId() == null) {
                identityDBModel.setBiometricKeyId(identityModel.getBiometricKeyId());
            }
            mIdentityDBAdapter.editByRemoteId(item.getId(), identityDBModel);
        } else {
            // With a local id, the stored biometric key id is copied whenever no SSH key is
            // linked, even when that id is null.
            IdentityDBModel identityModel = mIdentityDBAdapter.getItemByLocalId(item.getLocalId());
            if (identityModel != null && identityDBModel.getSshKeyId() == null) {
                // A missing row for the given local id makes the lookup result null, so nothing is
                // carried over then.
                identityDBModel.setBiometricKeyId(identityModel.getBiometricKeyId());
            }
            identityDBModel.setIdInDatabase(item.getLocalId());
            // The adapter's local-id edit takes an int, so the Long id is narrowed with intValue.
            mIdentityDBAdapter.editByLocalId(item.getLocalId().intValue(), identityDBModel);
        }
    }

    @Override
    public void mergeFirstTime(IdentityFullData item) {
        mergeDefaultTime(item);
    }

}
