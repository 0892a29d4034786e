/*
 * Builds a certificate copy from the original's key id and material and gives it the original's
 * vault key. It marks the copy shared when a target id is given, then stores it and keeps the
 * local id it got.
 */
package app.sync.copy;

import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;

import app.sync.util.EntityIdProvider;

/**
 * Copies an SSH certificate as a new stored entity; the copy still names the original key until
 * the caller repoints it.
 */
public final class CertificateCopier extends BaseEntityCopier {

    @Override
    public SshCertificateDBModel copyEntity(SyncableModel originalEntity, Long sharedWithId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originalEntity, "originalEntity");
        if (!(originalEntity instanceof SshCertificateDBModel)) {
            return null;
        }
        SshCertificateDBModel original = (SshCertificateDBModel) originalEntity;
        SshCertificateDBModel copied = new SshCertificateDBModel(original.getKeyId(), original.getMaterial());
        copied.setEncryptedWith(original.getEncryptedWith());
        // Only whether sharedWithId is null counts here; its value is not stored, so the copy
        // stays under the original's encryptedWith.
        copied.setShared(sharedWithId != null);
        // provideId marks the row changed and answers its local id; setting it on the model keeps
        // later writes aimed at the same row.
        copied.setIdInDatabase(EntityIdProvider.INSTANCE.provideId(copied));
        return copied;
    }
}
