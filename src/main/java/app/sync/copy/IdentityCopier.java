/*
 * Makes identity copies in two steps: copyIdentity builds an unsaved model, and copyEntity adds
 * the shared flag and, optionally, a copied key, then stores the result. The helper supplies the
 * key look-up, and KeyCopier is called with the same sharing target. The copy keeps the original's
 * vault key; EntityCopier sets the target vault afterwards.
 */
package app.sync.copy;

import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;

import app.sync.graph.EntityGraphHelper;
import app.sync.util.EntityIdProvider;

/**
 * Copies an identity as a new entity. The copy takes the given title, or the original's with
 * " Copy" added when none is given (a hidden identity has no title and keeps none). With
 * copySshKey the identity's SSH key is copied too and the copy points at the copied key.
 */
public final class IdentityCopier extends BaseEntityCopier {

    private final EntityGraphHelper entityGraphHelper;
    private final String title;
    private final boolean copySshKey;

    public IdentityCopier(EntityGraphHelper entityGraphHelper, String title, boolean copySshKey) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entityGraphHelper, "entityGraphHelper");
        this.entityGraphHelper = entityGraphHelper;
        this.title = title;
        this.copySshKey = copySshKey;
    }

    // Bits 1, 2 and 4 of defaultsMask select the default helper, title and copySshKey (false).
    public IdentityCopier(EntityGraphHelper entityGraphHelper, String title, boolean copySshKey, int defaultsMask,
                          kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? new EntityGraphHelper() : entityGraphHelper,
                (defaultsMask & 2) != 0 ? null : title,
                (defaultsMask & 4) != 0 ? false : copySshKey);
    }

    /** An unsaved copy with the same credentials, key link, visibility and vault key. */
    public IdentityDBModel copyIdentity(IdentityDBModel originalIdentity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originalIdentity, "originalIdentity");
        String copyTitle = title;
        // Example: a null title and original "Prod" give "Prod Copy"; title "Ops" gives "Ops"
        // whatever the original is.
        if (copyTitle == null && originalIdentity.getTitle() != null) {
            copyTitle = originalIdentity.getTitle() + " Copy";
        }
        IdentityDBModel copy = new IdentityDBModel(originalIdentity.getUsername(), originalIdentity.getPassword(),
                copyTitle, originalIdentity.getSshKeyId(), originalIdentity.getBiometricKeyId(),
                originalIdentity.isVisible());
        // Set apart from the constructor, so the copy stays in the original's vault until a caller
        // moves it.
        copy.setEncryptedWith(originalIdentity.getEncryptedWith());
        return copy;
    }

    @Override
    public IdentityDBModel copyEntity(SyncableModel originalEntity, Long sharedWithId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originalEntity, "originalEntity");
        if (!(originalEntity instanceof IdentityDBModel)) {
            return null;
        }
        IdentityDBModel original = (IdentityDBModel) originalEntity;
        IdentityDBModel copied = copyIdentity(original);
        // Only whether sharedWithId is null counts here; the value itself reaches only the key
        // copy.
        copied.setShared(sharedWithId != null);
        if (copySshKey) {
            // A null key id makes the look-up answer null, so an identity without a key is stored
            // with no key copy.
            SshKeyDBModel key = entityGraphHelper.getSshKeyById(original.getSshKeyId());
            if (key != null) {
                SshKeyDBModel copiedKey = new KeyCopier(entityGraphHelper).copyEntity(key, sharedWithId);
                copied.setSshKeyId(copiedKey.getIdInDatabase());
            }
        }
        // Stored last, after the key link is set, so the row that is written carries the copied
        // key's id.
        copied.setIdInDatabase(EntityIdProvider.INSTANCE.provideId(copied));
        return copied;
    }
}
