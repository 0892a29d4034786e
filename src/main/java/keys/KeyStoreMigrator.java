/*
 * Removes one biometric keystore alias from the local data and from the keystore. migrateKey
 * passes each non-deleted SSH key bound to the alias to dropKey, and only then deletes the
 * keystore entry. dropKey marks the key's certificates deleted in the database directly. It
 * updates or deletes each identity that used the key through the API adapters, and it deletes the
 * key itself through its API adapter last. The other database adapters are only queried.
 */
package keys;

import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.IdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshKeyApiAdapter;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Objects;

/**
 * Drops a biometric key whose keystore entry failed: the key and its certificates are deleted,
 * identities stop using it, and a hidden identity left with no password and no key is deleted
 * together with its host links. The changes are marked for sync.
 */
public class KeyStoreMigrator {
    private final KeyStore keyStore;
    private final SshKeyDBAdapter sshKeyDb;
    private final SshKeyApiAdapter sshKeyApi;
    private final SshCertificateDBAdapter sshCertificateDb;
    private final IdentityDBAdapter identityDb;
    private final IdentityApiAdapter identityApi;
    private final SshConfigIdentityDBAdapter sshConfigIdentityDb;
    private final SshConfigIdentityApiAdapter sshConfigIdentityApi;

    public KeyStoreMigrator(KeyStore keyStore, SshKeyDBAdapter sshKeyDb, SshKeyApiAdapter sshKeyApi,
                            SshCertificateDBAdapter sshCertificateDb, IdentityDBAdapter identityDb,
                            IdentityApiAdapter identityApi, SshConfigIdentityDBAdapter sshConfigIdentityDb,
                            SshConfigIdentityApiAdapter sshConfigIdentityApi) {
        this.keyStore = keyStore;
        this.sshKeyDb = sshKeyDb;
        this.sshKeyApi = sshKeyApi;
        this.sshCertificateDb = sshCertificateDb;
        this.identityDb = identityDb;
        this.identityApi = identityApi;
        this.sshConfigIdentityDb = sshConfigIdentityDb;
        this.sshConfigIdentityApi = sshConfigIdentityApi;
    }

    public void migrateKey(String alias) {
        // Several key rows may carry the same alias, and each one is dropped. Keys already marked
        // deleted are not returned here, so they are skipped.
        for (SshKeyDBModel key : sshKeyDb.getItemListWhichNotDeleted()) {
            // The alias argument is the receiver, so a key with no biometric alias never matches.
            if (alias.equals(key.getBiometricAlias())) {
                dropKey(key);
            }
        }
        try {
            // This runs after the rows are handled, so a failing deleteEntry leaves the database
            // changes in place.
            keyStore.deleteEntry(alias);
        } catch (KeyStoreException ignored) {
            // The entry is already unreadable; the rows above are what matters.
        }
    }

    private void dropKey(SshKeyDBModel key) {
        long keyId = key.getIdInDatabase();
        // Certificates are only marked deleted by local id, not passed through an API adapter as
        // the key and the identities are.
        for (SshCertificateDBModel certificate : sshCertificateDb.getCertificatesBySshKeyId(keyId)) {
            sshCertificateDb.markDeletedByLocalId(certificate.getIdInDatabase());
        }
        for (IdentityDBModel identity : identityDb.getItemListWhichNotDeleted()) {
            // keyId is boxed and never null, so identities with a null biometric key id never
            // match.
            if (!Objects.equals(identity.getBiometricKeyId(), keyId)) {
                continue;
            }
            // The link is cleared before the emptiness check, so both the put and the delete below
            // send the identity without it.
            identity.setBiometricKeyId(null);
            // An identity is empty when it has no SSH key and its password is null or empty. For
            // example, a null key with an empty password is empty, while a null key with a
            // one-character password is not.
            boolean empty = identity.getSshKeyId() == null
                    && (identity.getPassword() == null || identity.getPassword().isEmpty());
            // Visible identities are always kept, even when empty. For a hidden empty one, its
            // host links are deleted first and then the identity.
            if (!identity.isVisible() && empty) {
                for (SshConfigIdentityDBModel link : sshConfigIdentityDb.listItemsByIdentityId(identity.getIdInDatabase())) {
                    sshConfigIdentityApi.deleteItem(link);
                }
                identityApi.deleteItem(identity);
            } else {
                identityApi.putItem(identity);
            }
        }
        // The key goes last, after every certificate and identity that referred to it has been
        // handled.
        sshKeyApi.deleteItem(key);
    }
}
