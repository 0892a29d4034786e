/*
 * Predicate that tells whether a synced model is an SSH certificate bound to one given key id. The
 * migration passes it to removeIf to drop such certificates from its entity list.
 */
package vault.sharing;

import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CertificateKeyMatcher extends Lambda implements Function1 {
    final long keyId;

    CertificateKeyMatcher(long keyId) {
        super(1);
        this.keyId = keyId;
    }

    public final Boolean matchesCertificateKey(SyncableModel it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // A model that is not a certificate yields false, so this predicate only ever removes
        // certificates.
        if (it instanceof SshCertificateDBModel && ((SshCertificateDBModel) it).getKeyId() == keyId) {
            return true;
        }
        return false;
    }

    @Override
    public Object invoke(Object value) {
        return matchesCertificateKey((SyncableModel) value);
    }
}
