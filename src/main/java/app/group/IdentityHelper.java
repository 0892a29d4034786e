/*
 * Creates, updates and deletes identity records through the identity API adapter from
 * AdapterLocator, and detaches everything that points at an identity before the identity itself is
 * removed. Deletion runs in a fixed order: SSH config links, then Telnet config links, then proxy
 * links, and the identity row last, so no remaining config or proxy keeps the removed local id.
 * Updating builds a fresh model from the supplied properties but carries over the server id,
 * shared flag, update time and encryption info from the stored row. It deletes the identity
 * instead when the supplied one has no username, password or key.
 */
package app.group;

import android.text.TextUtils;

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract;

import java.util.List;

import app.di.AdapterLocator;
import app.sharing.util.SharedIdentityManager;

public abstract class IdentityHelper {

    /**
     * Returns the local id of the identity and creates a row only when it has no positive id yet.
     * An id of 5 is returned unchanged with no write, while an id of 0 leads to a post and returns
     * the id the API adapter gives back. Null input returns null.
     */
    public static Long saveIdentity(Identity identityToSave) {
        if (identityToSave == null) {
            return null;
        }

        if (identityToSave.getId() > 0) {
            return identityToSave.getId();
        }

        IdentityDBModel identityDBModel = new IdentityDBModel(
                identityToSave.getUsername(),
                identityToSave.getPassword(),
                identityToSave.getTitle(),
                false
        );
        identityDBModel.setShared(identityToSave.isShared());
        // A key with a biometric alias is linked through the biometric key id, and any other key
        // through the SSH key id, so only one of the two fields is ever set.
        if (identityToSave.getSshKey() != null) {
            SshKeyDBModel sshKeyDBModel = identityToSave.getSshKey();
            if (sshKeyDBModel.getBiometricAlias() != null) {
                identityDBModel.setBiometricKeyId(sshKeyDBModel.getIdInDatabase());
            } else {
                identityDBModel.setSshKeyId(sshKeyDBModel.getIdInDatabase());
            }
        }

        return AdapterLocator.getInstance().getIdentityApi().postItem(identityDBModel);
    }

    /**
     * Clears the identity link on each proxy from getItemListWhichNotDeleted whose status is not 2
     * and whose identity id equals the given id. Each changed proxy is written back through the
     * proxy API adapter, and the proxies themselves are kept.
     */
    private static void unlinkProxiesFromIdentity(long identityDbId) {
        DbAdapterAbstract db = AdapterLocator.getInstance().getProxyDb();
        ApiAdapterAbstract api = AdapterLocator.getInstance().getProxyApi();
        //noinspection unchecked
        List<ProxyDBModel> proxies = db.getItemListWhichNotDeleted();

        for (ProxyDBModel model : proxies) {
            // The null check comes first because the identity id is a boxed Long, and equals then
            // compares by value, so a stored 7 matches 7 even when the boxed objects differ.
            if (model.getStatus() != 2 && model.getIdentityId() != null && model.getIdentityId().equals(identityDbId)) {
                model.setIdentityId(null);
                api.putItem(model);
            }
        }
    }

    /**
     * Finds shared SSH config identity rows by identity id and asks SharedIdentityManager to
     * delete the shared identity of each row's SSH config. An empty list does nothing.
     */
    private static void deleteSharedSshConfigIdentities(long identityDbId) {
        List<SharedSshConfigIdentityDBModel> list =
                AdapterLocator.getInstance().getSharedSshConfigIdentityDb().listItemsByIdentityId(identityDbId);
        for (SharedSshConfigIdentityDBModel model : list) {
            SharedIdentityManager.Companion.deleteSharedSshIdentity(model.getSshConfigId());
        }
    }

    /**
     * Telnet counterpart of deleteSharedSshConfigIdentities, keyed by each row's Telnet config id.
     */
    private static void deleteSharedTelnetConfigIdentities(long identityDbId) {
        List<SharedTelnetConfigIdentityDBModel> list =
                AdapterLocator.getInstance().getSharedTelnetConfigIdentityDb().listItemsByIdentityId(identityDbId);
        for (SharedTelnetConfigIdentityDBModel model : list) {
            SharedIdentityManager.Companion.deleteSharedTelnetIdentity(model.getTelnetConfigId());
        }
    }

    /**
     * Detaches the identity from SSH configs in three steps. It clears the identity id on matching
     * configs, deletes the SSH config identity link rows, then removes shared SSH identities tied
     * to the same id.
     */
    private static void deleteSshConfigIdentities(long identityLocalId) {
        DbAdapterAbstract sshConfigDb = AdapterLocator.getInstance().getSshConfigDb();
        ApiAdapterAbstract sshConfigApi = AdapterLocator.getInstance().getSshConfigApi();
        //noinspection unchecked
        List<SshRemoteConfigDBModel> sshConfigs = sshConfigDb.getItemListWhichNotDeleted();

        for (SshRemoteConfigDBModel model : sshConfigs) {
            if (model.getStatus() != 2 && model.getIdentityId() != null &&
                    model.getIdentityId().equals(identityLocalId)) {
                model.setIdentityId(null);
                sshConfigApi.putItem(model);
            }
        }

        // Link rows are looked up by identity id rather than by config, so every config linked to
        // this identity loses its link row.
        SshConfigIdentityDBAdapter sshConfigIdentityDb = AdapterLocator.getInstance().getSshConfigIdentityDb();
        ApiAdapterAbstract sshConfigIdentityApi = AdapterLocator.getInstance().getSshConfigIdentityApi();
        List<SshConfigIdentityDBModel> listSshConfigToDelete = sshConfigIdentityDb.listItemsByIdentityId(identityLocalId);
        for (SshConfigIdentityDBModel model : listSshConfigToDelete) {
            sshConfigIdentityApi.deleteItem(model);
        }

        deleteSharedSshConfigIdentities(identityLocalId);
    }

    /**
     * Follows the same three steps as deleteSshConfigIdentities, applied to Telnet configs, their
     * link rows and shared Telnet identities.
     */
    private static void deleteTelnetConfigIdentities(long identityLocalId) {
        DbAdapterAbstract telnetConfigDb = AdapterLocator.getInstance().getTelnetConfigDb();
        ApiAdapterAbstract telnetConfigApi = AdapterLocator.getInstance().getTelnetConfigApi();
        //noinspection unchecked
        List<TelnetRemoteConfigDBModel> telnetConfigs = telnetConfigDb.getItemListWhichNotDeleted();
        for (TelnetRemoteConfigDBModel model : telnetConfigs) {
            if (model.getStatus() != 2 &&
                    model.getIdentityId() != null &&
                    model.getIdentityId().equals(identityLocalId)) {
                model.setIdentityId(null);
                telnetConfigApi.putItem(model);
            }
        }

        TelnetConfigIdentityDBAdapter telnetConfigIdentityDb = AdapterLocator.getInstance().getTelnetConfigIdentityDb();
        ApiAdapterAbstract telnetConfigIdentityApi = AdapterLocator.getInstance().getTelnetConfigIdentityApi();
        List<TelnetConfigIdentityDBModel> listTelnetConfigToDelete = telnetConfigIdentityDb.listItemsByIdentityId(identityLocalId);
        for (TelnetConfigIdentityDBModel model : listTelnetConfigToDelete) {
            telnetConfigIdentityApi.deleteItem(model);
        }

        deleteSharedTelnetConfigIdentities(identityLocalId);
    }

    /**
     * Does nothing when no identity row has this local id. Otherwise configs, links and proxies
     * are cleaned up first, and the identity is deleted last through the API adapter.
     */
    public static void deleteIdentity(long identityLocalId) {
        IdentityDBModel identity = AdapterLocator.getInstance().getIdentityDb().getItemByLocalId(identityLocalId);
        if (identity != null) {
            deleteSshConfigIdentities(identityLocalId);
            deleteTelnetConfigIdentities(identityLocalId);
            unlinkProxiesFromIdentity(identityLocalId);

            // For a shared identity, SharedIdentityManager is told that its linked items changed,
            // keyed by the local id, before the row is removed.
            if (identity.isShared()) {
                SharedIdentityManager.Companion.markIdentityLinkedItemsChanged(identity.getIdInDatabase());
            }
            AdapterLocator.getInstance().getIdentityApi().deleteItem(identity);
        }
    }

    /**
     * Returns the local id when the identity is rewritten, or null when it is deleted or left as
     * is. A stored identity must exist at this local id, because its fields are read on both
     * branches.
     */
    public static Long updateIdentity(long identityLocalId, SshProperties properties) {
        IdentityDBModel identityModel = AdapterLocator.getInstance().getIdentityDb().getItemByLocalId(identityLocalId);

        if (properties != null && properties.getIdentity() != null) {
            Identity newIdentity = properties.getIdentity();
            // TextUtils.isEmpty is true for null or zero length, so a null or empty username, a
            // null or empty password and no key together count as removal: the identity is deleted
            // and null is returned.
            if (TextUtils.isEmpty(newIdentity.getUsername()) && TextUtils.isEmpty(newIdentity.getPassword()) &&
                    newIdentity.getSshKey() == null) {
                deleteIdentity(identityLocalId);
                return null;
            }

            Long sshKeyDBIdentityId = null;
            Long biometricDBIdentityId = null;

            // Uses the same key split as saveIdentity: a biometric alias sends the key id to the
            // biometric field, any other key sends it to the SSH key field, and with no key both
            // stay null.
            SshKeyDBModel sshKeyDB = newIdentity.getSshKey();
            if (sshKeyDB != null && sshKeyDB.getBiometricAlias() != null) {
                biometricDBIdentityId = sshKeyDB.getIdInDatabase();
            } else if (sshKeyDB != null) {
                sshKeyDBIdentityId = sshKeyDB.getIdInDatabase();
            }

            IdentityDBModel identityDBModel = new IdentityDBModel(
                    newIdentity.getUsername(),
                    newIdentity.getPassword(),
                    newIdentity.getTitle(),
                    sshKeyDBIdentityId,
                    biometricDBIdentityId,
                    newIdentity.isVisible()
            );
            // These fields are copied from the stored row so that the put replaces that row in
            // place, keeping the same local id, server id, shared flag and encryption info.
            identityDBModel.setUpdatedAtTime(identityModel.getUpdatedAtTime());
            identityDBModel.setIdInDatabase(identityLocalId);
            identityDBModel.setIdOnServer(identityModel.getIdOnServer());
            identityDBModel.setShared(identityModel.isShared());
            identityDBModel.setEncryptedWith(identityModel.getEncryptedWith());
            AdapterLocator.getInstance().getIdentityApi().putItem(identityDBModel);
            return identityLocalId;
        } else {
            // With no identity in the properties, an invisible stored identity is deleted and a
            // visible one is kept. Both paths return null.
            if (!identityModel.isVisible()) {
                deleteIdentity(identityLocalId);
            }
            return null;
        }
    }
}
