/*
 * Duplicates an SSH key together with the certificates attached to it. copyEntity clones the key's
 * label, passphrase, private and public key, key type and encryption setting. It marks the clone
 * shared when a target is given, assigns it an id, then fetches the original key's certificates
 * through EntityGraphHelper and copies each one onto the new key. copyKey on its own builds the
 * clone without an id or certificates.
 */
package app.sync.copy;

import app.sync.graph.EntityGraphHelper;
import app.sync.util.EntityIdProvider;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;

import java.util.Iterator;
import java.util.List;

public final class KeyCopier extends BaseEntityCopier {

    /**
     * Source of the original key's certificates, read only in copyCertificatesForKey.
     */
    private final EntityGraphHelper entityGraphHelper;

    public KeyCopier(EntityGraphHelper entityGraphHelper) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entityGraphHelper, "entityGraphHelper");
        this.entityGraphHelper = entityGraphHelper;
    }

    // Bit 1 of defaultsMask selects a default EntityGraphHelper instead of the given one.
    public KeyCopier(EntityGraphHelper entityGraphHelper, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0
                ? new EntityGraphHelper(null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, 262143, null) : entityGraphHelper);
    }

    /**
     * This must run after the copied key has its id, because each certificate copy is pointed at
     * copiedKey.getIdInDatabase(). Certificates for which CertificateCopier returns null are
     * skipped, and an empty list copies nothing.
     */
    private final void copyCertificatesForKey(long originalKeyId, SshKeyDBModel copiedKey, Long sharedWithId) {
        List<SshCertificateDBModel> certificates = (List<SshCertificateDBModel>) this.entityGraphHelper.getCertificatesBySshKeyId(originalKeyId);
        Iterator<SshCertificateDBModel> iterator = certificates.iterator();

        while (iterator.hasNext()) {
            SshCertificateDBModel original = iterator.next();
            CertificateCopier copier = new CertificateCopier();
            SshCertificateDBModel copied = copier.copyEntity(original, sharedWithId);
            if (copied != null) {
                copied.setKeyId(copiedKey.getIdInDatabase());
                EntityIdProvider.INSTANCE.provideId(copied);
            }
        }

    }

    @Override
    public SshKeyDBModel copyEntity(SyncableModel originalEntity, Long sharedWithId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originalEntity, "originalEntity");
        SshKeyDBModel result;
        if (originalEntity instanceof SshKeyDBModel) {
            SshKeyDBModel originalKey = (SshKeyDBModel) originalEntity;
            SshKeyDBModel copiedKey = this.copyKey(originalKey);
            // Any non-null sharedWithId, including 0, marks the copy as shared, while null keeps
            // it personal.
            copiedKey.setShared(sharedWithId != null);
            copiedKey.setIdInDatabase(EntityIdProvider.INSTANCE.provideId(copiedKey));
            this.copyCertificatesForKey(originalKey.getIdInDatabase(), copiedKey, sharedWithId);
            result = copiedKey;
        } else {
            result = null;
        }

        return result;
    }

    public final SshKeyDBModel copyKey(SshKeyDBModel originalKey) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originalKey, "originalKey");
        // The label gets a " Copy" suffix, so a key labelled "deploy" becomes "deploy Copy".
        SshKeyDBModel copy = new SshKeyDBModel(originalKey.getLabel() + " Copy", originalKey.getPassphrase(), originalKey.getPrivateKey(), originalKey.getPublicKey());
        copy.setKeyType(originalKey.getKeyType());
        copy.setEncryptedWith(originalKey.getEncryptedWith());
        return copy;
    }

}
