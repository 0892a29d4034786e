/*
 * Predicate that matches any synced model whose database id equals that of one SSH key. The
 * migration uses it with removeIf to drop the original key from its entity list.
 */
package vault.sharing;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SshKeyMatcher extends Lambda implements Function1 {
    final SshKeyDBModel key;

    SshKeyMatcher(SshKeyDBModel key) {
        super(1);
        this.key = key;
    }

    public final Boolean matchesSshKey(SyncableModel it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Only ids are compared; the model's type is not checked.
        return it.getIdInDatabase() == key.getIdInDatabase();
    }

    @Override
    public Object invoke(Object value) {
        return matchesSshKey((SyncableModel) value);
    }
}
