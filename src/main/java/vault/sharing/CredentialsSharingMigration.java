/*
 * Turns shared credentials into personal ones when an entity moves from a shared vault to the
 * personal vault. migrate first asks SharingModeResolver whether the move is of that kind. If it
 * is, encrypted identities and then encrypted SSH keys from the caller's entity list are copied
 * with encryption cleared and given new ids. Their configs, proxies, identities and certificates
 * are pointed at the copies, and the originals are deleted through EntityRemover. The caller's
 * list is edited in place as originals are removed, and the result reports original-to-new
 * identity id pairs plus one key id.
 */
package vault.sharing;

import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.sync.copy.IdentityCopier;
import app.sync.copy.KeyCopier;
import app.sync.graph.EntityGraph;
import app.sync.graph.EntityGraphHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.sync.util.EntityIdProvider;
import sync.EntityRemover;
import app.sync.util.SharingModeResolver;

public abstract class CredentialsSharingMigration {

    /**
     * Single shared Migrator. It has no fields, so every call goes through this one instance.
     */
    public static final Migrator instance = new Migrator(null);


    public static final class Migrator {

        // Credentials are recreated only when the entity goes from a shared vault to the personal one.
        private final boolean isSharedToPersonalTransfer(EntityGraph graph) {
            Long entityEncryptionKey = graph.getBaseEntity().getEncryptedWith();


            // The base entity's encryption key id and the graph's entity id together decide the
            // sharing mode; only the string FromSharedToPersonal counts as a transfer.
            String sharingMode = SharingModeResolver.INSTANCE.resolve(entityEncryptionKey, graph.getEntityId());
            return Intrinsics.areEqual(sharingMode, "FromSharedToPersonal");
        }


        private Migrator() {
        }

        public Migrator(DefaultConstructorMarker marker) {
            this();
        }

        // Recreates the encrypted identities and SSH keys found in the list as new entities.
        private final RecreatedCredentialsInfo collectRecreatedEntities(SyncableModel baseEntity, ArrayList originalEntitiesList) {
            // Identities and keys are each picked out by type, then kept only when encryptedWith
            // is non-null, and unencrypted ones are left untouched. For example, from [encrypted
            // identity, unencrypted identity, encrypted key, host] exactly one identity and one
            // key are recreated.
            ArrayList groupIdentities = new ArrayList();
            for (Object item : originalEntitiesList) {
                if (item instanceof IdentityDBModel) {
                    groupIdentities.add(item);
                }
            }
            ArrayList filtered = new ArrayList();
            Iterator iterator = groupIdentities.iterator();
            while (iterator.hasNext()) {
                Object item;
                Object identityItem = item = iterator.next();
                if (((IdentityDBModel) item).getEncryptedWith() != null) {
                    filtered.add(identityItem);
                }
            }
            ArrayList groupKeys = new ArrayList();
            for (Object item : originalEntitiesList) {
                if (item instanceof SshKeyDBModel) {
                    groupKeys.add(item);
                }
            }
            ArrayList filteredKeys = new ArrayList();
            Iterator keyIterator = groupKeys.iterator();
            while (keyIterator.hasNext()) {
                Object keyItem;
                Object k = keyItem = keyIterator.next();
                if (((SshKeyDBModel) keyItem).getEncryptedWith() != null) {
                    filteredKeys.add(k);
                }
            }
            // Identities are recreated before keys, and both steps edit originalEntitiesList as
            // they go. The key step therefore works on a list that no longer holds the replaced
            // identities.
            ArrayList recreatedIdentitiesIds = recreateIdentities(baseEntity, originalEntitiesList, filtered);
            Long recreatedSshKeyId = recreateSshKeys(baseEntity, originalEntitiesList, filteredKeys);
            return new RecreatedCredentialsInfo(recreatedIdentitiesIds, recreatedSshKeyId);
        }

        /**
         * Repoints each proxy in the list that used the original identity; proxies with a null
         * identity id or a different id are untouched.
         */
        private final void updateProxyIdentities(ArrayList originalEntitiesList, long originalIdentityId, long recreatedIdentityId) {
            Iterator iterator = originalEntitiesList.iterator();
            while (iterator.hasNext()) {
                Object entry = iterator.next();
                if (entry instanceof ProxyDBModel) {
                    ProxyDBModel proxyEntry = (ProxyDBModel) entry;
                    Long identityId = proxyEntry.getIdentityId();
                    if (identityId != null && identityId.longValue() == originalIdentityId) {
                        proxyEntry.setIdentityId(recreatedIdentityId);
                    }
                }
            }
        }

        /**
         * For each original identity: copy it, clear its encryption, give the copy a new id, move
         * config links and proxies to that id, delete the old shared config links, drop the
         * original from the list, record the id pair, and delete the original. Returns the pairs
         * in input order, empty for an empty input.
         */
        private final ArrayList recreateIdentities(SyncableModel baseEntity, ArrayList originalEntitiesList, List identities) {
            ArrayList recreatedIdentities = new ArrayList();
            for (IdentityDBModel original : (List<IdentityDBModel>) identities) {
                IdentityCopier copier = new IdentityCopier(null, null, false, 7, null);
                SyncableModel recreated = copier.copyIdentity(original);
                recreated.setEncryptedWith(null);
                recreated.setIdInDatabase(EntityIdProvider.INSTANCE.provideId(recreated));
                // Links must move to the new id while the original's id still finds them, which is
                // before the original is deleted at the end of the loop.
                this.relinkConfigsToIdentity(original.getIdInDatabase(), recreated.getIdInDatabase());
                this.updateProxyIdentities(originalEntitiesList, original.getIdInDatabase(), recreated.getIdInDatabase());
                // Shared config links of the original are deleted rather than relinked.
                this.deleteSharedConfigs(original.getIdInDatabase());
                Function1 matchPredicate = new IdentityMatcher(original);
                originalEntitiesList.removeIf(item -> (Boolean) matchPredicate.invoke(item));
                long original_id = original.getIdInDatabase();
                long recreated_id = recreated.getIdInDatabase();
                // The pair holds the original id, then the recreated id; for example (12, 40) when
                // identity 12 is copied to 40.
                recreatedIdentities.add(new kotlin.Pair<>(original_id, recreated_id));
                EntityRemover.instance.delete(original);
            }
            return recreatedIdentities;
        }


        /**
         * Recreates each encrypted key the same way, relinking unencrypted identities and matching
         * certificates to the copy. Returns the id of the last key copied, or null for an empty
         * list; with keys 5 and 9 copied to 41 and 42 it returns 42.
         */
        private final Long recreateSshKeys(SyncableModel baseEntity, ArrayList originalEntitiesList, List keys) {
            Long recreatedKeyId = null;
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                SshKeyDBModel original = (SshKeyDBModel) iterator.next();
                KeyCopier copier = new KeyCopier(null, 1, null);
                SyncableModel recreated = copier.copyKey(original);
                recreated.setEncryptedWith(null);
                recreated.setIdInDatabase(EntityIdProvider.INSTANCE.provideId(recreated));
                this.relinkIdentitiesToKey(original.getIdInDatabase(), recreated.getIdInDatabase());
                // encryptedWith is read from the original, whose encryption was never cleared, so
                // certificates are matched against the original key's encryption.
                this.relinkCertificates(original.getIdInDatabase(), recreated.getIdInDatabase(), original.getEncryptedWith(), originalEntitiesList);
                Function1 matchPredicate = new SshKeyMatcher(original);
                originalEntitiesList.removeIf(item -> (Boolean) matchPredicate.invoke(item));
                recreatedKeyId = recreated.getIdInDatabase();
                EntityRemover.instance.delete(original);
            }
            return recreatedKeyId;
        }

        /**
         * Finds the shared SSH and telnet config links of an identity and deletes each through
         * EntityRemover; when none are found nothing happens.
         */
        private final void deleteSharedConfigs(long originalIdentityId) {
            EntityGraphHelper sshHelper = new EntityGraphHelper(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0x3ffff, null);
            Iterable sshConfigs = sshHelper.findSharedSshConfigIdentities(originalIdentityId);

            EntityGraphHelper telnetHelper = new EntityGraphHelper(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0x3ffff, null);
            Iterable telnetConfigs = telnetHelper.findSharedTelnetConfigIdentities(originalIdentityId);


            for (SharedSshConfigIdentityDBModel sharedSshConfig : (Iterable<SharedSshConfigIdentityDBModel>) sshConfigs) {
                EntityRemover.instance.delete(sharedSshConfig);
            }
            for (SharedTelnetConfigIdentityDBModel sharedTelnetConfig : (Iterable<SharedTelnetConfigIdentityDBModel>) telnetConfigs) {
                EntityRemover.instance.delete(sharedTelnetConfig);
            }
        }

        /**
         * Points every SSH and telnet config link of the original identity at the recreated
         * identity, then passes each updated link to provideId.
         */
        private final void relinkConfigsToIdentity(long originalIdentityId, long recreatedIdentityId) {
            EntityGraphHelper sshHelper = new EntityGraphHelper(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0x3ffff, null);
            Iterable sshConfigs = sshHelper.findSshConfigIdentities(originalIdentityId);

            EntityGraphHelper telnetHelper = new EntityGraphHelper(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0x3ffff, null);
            Iterable telnetConfigs = telnetHelper.findTelnetConfigIdentities(originalIdentityId);


            for (SshConfigIdentityDBModel item : (Iterable<SshConfigIdentityDBModel>) sshConfigs) {
                SshConfigIdentityDBModel sshConfigIdentity = item;
                sshConfigIdentity.setIdentityId(recreatedIdentityId);
                EntityIdProvider.INSTANCE.provideId(sshConfigIdentity);
            }
            for (TelnetConfigIdentityDBModel item : (Iterable<TelnetConfigIdentityDBModel>) telnetConfigs) {
                TelnetConfigIdentityDBModel telnetConfigIdentity = item;
                telnetConfigIdentity.setIdentityId(recreatedIdentityId);
                EntityIdProvider.INSTANCE.provideId(telnetConfigIdentity);
            }
        }

        /**
         * Moves certificates of the original key to the recreated key, but only those whose
         * encryptedWith equals the original key's. Each moved certificate is marked unshared and
         * unencrypted and is given an id from provideId.
         */
        private final void relinkCertificates(long originalKeyId, long recreatedKeyId, Long keyEncryptedWith, ArrayList originalEntitiesList) {
            EntityGraphHelper helper = new EntityGraphHelper(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0x3ffff, null);
            Iterable certs = helper.getCertificatesBySshKeyId(originalKeyId);

            Collection destination = new ArrayList();
            for (Object element : certs) {
                if (Intrinsics.areEqual(((SshCertificateDBModel) element).getEncryptedWith(), keyEncryptedWith)) {
                    destination.add(element);
                }
            }

            Iterator iterator = ((List) destination).iterator();
            while (iterator.hasNext()) {
                SshCertificateDBModel cert = (SshCertificateDBModel) iterator.next();
                cert.setKeyId(recreatedKeyId);
                cert.setShared(false);
                cert.setEncryptedWith(null);
                cert.setIdInDatabase(EntityIdProvider.INSTANCE.provideId(cert));

                // Runs once per moved certificate and removes from the list every certificate
                // model whose key id is still the original one.
                Function1 matchPredicate = new CertificateKeyMatcher(originalKeyId);
                originalEntitiesList.removeIf(item -> (Boolean) matchPredicate.invoke(item));
            }
        }

        /**
         * Repoints only identities with no encryption to the recreated key; encrypted identities
         * that use the original key keep their link.
         */
        private final void relinkIdentitiesToKey(long originalKeyId, long recreatedKeyId) {
            EntityGraphHelper helper = new EntityGraphHelper(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0x3ffff, null);
            Iterable identities = helper.findIdentitiesBySshKey(originalKeyId);

            Collection destination = new ArrayList();
            for (Object element : identities) {
                if (((IdentityDBModel) element).getEncryptedWith() == null) {
                    destination.add(element);
                }
            }

            Iterator iterator = ((List) destination).iterator();
            while (iterator.hasNext()) {
                IdentityDBModel identity = (IdentityDBModel) iterator.next();
                identity.setSshKeyId(recreatedKeyId);
                EntityIdProvider.INSTANCE.provideId(identity);
            }
        }

        /**
         * Returns an empty list and a null key id when the move is not from shared to personal,
         * and leaves the list untouched in that case. Otherwise the list is edited in place, so it
         * must be a mutable list the caller expects to change.
         */
        public final RecreatedCredentialsInfo migrate(SyncableModel baseEntity, ArrayList originalEntitiesList, EntityGraph graph) {
            // Any null argument is rejected before the sharing mode is checked.
            Intrinsics.checkNotNullParameter(baseEntity, "baseEntity");
            Intrinsics.checkNotNullParameter(originalEntitiesList, "originalEntitiesList");
            Intrinsics.checkNotNullParameter(graph, "graph");
            if (!this.isSharedToPersonalTransfer(graph)) {
                return new RecreatedCredentialsInfo(new ArrayList(), null);
            }
            return this.collectRecreatedEntities(baseEntity, originalEntitiesList);
        }
    }
}
