/*
 * Predicate that matches any synced model whose database id equals that of one identity.
 * recreateIdentities uses it with removeIf to take the original identity out of the entity list.
 */
package vault.sharing;

import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IdentityMatcher extends Lambda implements Function1 {

    final IdentityDBModel identity;

    IdentityMatcher(IdentityDBModel identity) {
        super(1);
        this.identity = identity;
    }

    public final Boolean matchesIdentity(SyncableModel it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Only ids are compared, so a model of any type with the same id also matches.
        return it.getIdInDatabase() == identity.getIdInDatabase();
    }

    @Override
    public Object invoke(Object value) {
        return matchesIdentity((SyncableModel) value);
    }
}
