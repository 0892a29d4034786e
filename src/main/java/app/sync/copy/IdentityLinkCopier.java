/*
 * Converts links between telnet configs and identities from the personal form
 * (TelnetConfigIdentityDBModel) to the shared form (SharedTelnetConfigIdentityDBModel) and back,
 * and duplicates personal links. Each method builds a new link from the source's ids, gives it an
 * id from EntityIdProvider and returns it, and the caller then repoints the link's config and
 * identity ids. The methods that take a SyncableModel return null when the source is not a
 * personal link.
 */
package app.sync.copy;

import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;

import app.sync.util.EntityIdProvider;

public final class IdentityLinkCopier extends BaseEntityCopier {

    public final TelnetConfigIdentityDBModel copyAsTelnetConfigIdentity(SharedTelnetConfigIdentityDBModel originalEntity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originalEntity, "originalEntity");
        // The config id and identity id are carried over unchanged, but the shared source's own
        // database id is not, because the copy gets a fresh one on the next line.
        TelnetConfigIdentityDBModel copied = new TelnetConfigIdentityDBModel(originalEntity.getTelnetConfigId(), originalEntity.getIdentityId());
        copied.setIdInDatabase(EntityIdProvider.INSTANCE.provideId(copied));
        return copied;
    }

    public final SharedTelnetConfigIdentityDBModel copyAsSharedIdentity(SyncableModel originalEntity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originalEntity, "originalEntity");
        SharedTelnetConfigIdentityDBModel result;
        // Only personal links can become shared ones, and any other SyncableModel yields null, so
        // callers must check the result.
        if (!(originalEntity instanceof TelnetConfigIdentityDBModel)) {
            result = null;
        } else {
            TelnetConfigIdentityDBModel original = (TelnetConfigIdentityDBModel) originalEntity;
            SharedTelnetConfigIdentityDBModel copied = new SharedTelnetConfigIdentityDBModel(original.getTelnetConfigId(), original.getIdentityId());
            copied.setIdInDatabase(EntityIdProvider.INSTANCE.provideId(copied));
            result = copied;
        }

        return result;
    }

    @Override
    public TelnetConfigIdentityDBModel copyEntity(SyncableModel originalEntity, Long sharedWithId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(originalEntity, "originalEntity");
        TelnetConfigIdentityDBModel result;
        if (!(originalEntity instanceof TelnetConfigIdentityDBModel)) {
            result = null;
        } else {
            TelnetConfigIdentityDBModel original = (TelnetConfigIdentityDBModel) originalEntity;
            TelnetConfigIdentityDBModel copied = new TelnetConfigIdentityDBModel(original.getIdInDatabase(), original.getIdentityId());
            copied.setIdInDatabase(EntityIdProvider.INSTANCE.provideId(copied));
            result = copied;
        }

        return result;
    }
}
