/*
 * Keeps a telnet config and its login identity in step through the API adapters, for create,
 * update and delete. A config reaches its identity through a plain config-identity link or a
 * shared config-identity link. Hidden (non-visible) identities are treated as owned by the config:
 * they are copied, replaced or deleted along with the link, while visible identities are only
 * linked by id. saveProperties posts a new config and then its link, updateTelnetConfig picks a
 * sync path from the existing links and the sharing flag and saves the config last, and
 * deleteTelnetConfig removes links and any owned identity before the config itself.
 */
package app.group;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract;
import com.server.auditor.ssh.client.synchronization.api.adapters.IdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.TelnetConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing.SharedTelnetConfigIdentityApiAdapter;

import java.util.Objects;

import app.di.AdapterLocator;
import app.sharing.util.SharedIdentityManager;

/**
 * Declared abstract and holds only static members, so callers use it without an instance.
 */
public abstract class TelnetIdentitySync {

    /**
     * Adapters are resolved once from AdapterLocator when the class loads; some methods below
     * fetch adapters from the locator per call instead.
     */
    private static final IdentityApiAdapter identityApiAdapter = AdapterLocator.getInstance().getIdentityApi();
    private static final IdentityDBAdapter identityDbAdapter = AdapterLocator.getInstance().getIdentityDb();
    private static final TelnetConfigIdentityApiAdapter telnetConfigIdentityApiAdapter = AdapterLocator.getInstance().getTelnetConfigIdentityApi();
    private static final SharedTelnetConfigIdentityApiAdapter sharedTelnetConfigIdentityApiAdapter = AdapterLocator.getInstance().getSharedTelnetConfigIdentityApi();
    private static final SharedTelnetConfigIdentityDBAdapter sharedTelnetConfigIdentityDbAdapter = AdapterLocator.getInstance().getSharedTelnetConfigIdentityDb();
    private static final TelnetConfigIdentityDBAdapter telnetConfigIdentityDbAdapter = AdapterLocator.getInstance().getTelnetConfigIdentityDb();

    /**
     * Returns null only when telnetProperties is null; otherwise returns the id the config API
     * gives for the posted config.
     */
    public static Long saveProperties(TelnetProperties telnetProperties, boolean shared, boolean identityShared) {
        if (telnetProperties == null) {
            return null;
        }
        Identity identity = telnetProperties.getIdentity();
        // Only a hidden identity takes the identityShared flag; a visible identity keeps its own
        // shared state.
        if (identity != null && !identity.isVisible()) {
            identity.setShared(identityShared);
        }
        Long saveIdentity = IdentityHelper.saveIdentity(identity);
        // The saved id is written back onto the identity so that the caller's properties object
        // carries the stored id.
        if (telnetProperties.getIdentity() != null && saveIdentity != null) {
            telnetProperties.getIdentity().setId(saveIdentity);
        }
        TelnetRemoteConfigDBModel dBModel = telnetProperties.toDBModel();
        // The identity id is cleared on the config row because the identity is attached through a
        // separate link record posted below.
        dBModel.setIdentityId(null);
        dBModel.setShared(shared);
        Long postItem = AdapterLocator.getInstance().getTelnetConfigApi().postItem(dBModel);
        // With no saved identity id, no link is posted and the config is left without an identity.
        if (saveIdentity != null) {
            if (identityShared) {
                postSharedConfigIdentity(postItem, saveIdentity);
            } else {
                postTelnetConfigIdentity(postItem, saveIdentity);
            }
        }
        return postItem;
    }

    /**
     * Copies username, password, title and visibility into a new record; the shared flag is not
     * set here, so callers that need it set it afterwards.
     */
    private static IdentityDBModel createIdentityDBModel(Identity identity) {
        return new IdentityDBModel(
                identity.getUsername(),
                identity.getPassword(),
                identity.getTitle(),
                identity.isVisible()
        );
    }

    /**
     * Moves a config from a shared link to a plain link: a new identity record is always posted, a
     * hidden old identity is deleted, the plain link is posted, and the shared link is removed
     * last.
     */
    private static void replaceSharedConfigIdentity(final Identity identity, final long telnetConfigId) {
        SharedTelnetConfigIdentityDBModel sharedModel = sharedTelnetConfigIdentityDbAdapter.findItemBySharedTelnetConfigId(telnetConfigId);

        IdentityDBModel oldIdentityModel = identityDbAdapter.getItemByLocalId(identity.getId());
        // When the identity's own id finds nothing, the identity named by the shared link is used
        // as the old one.
        if (oldIdentityModel == null && sharedModel != null) {
            oldIdentityModel = identityDbAdapter.getItemByLocalId(sharedModel.getIdentityId());
        }
        IdentityDBModel identityDBModel = createIdentityDBModel(identity);
        long id = identityApiAdapter.postItem(identityDBModel);
        // Visible identities can be used by other hosts, so only a hidden old identity is deleted.
        if (oldIdentityModel != null && !oldIdentityModel.isVisible()) {
            identityApiAdapter.deleteItem(oldIdentityModel);
        }
        postTelnetConfigIdentity(telnetConfigId, id);
        if (sharedModel != null) {
            sharedTelnetConfigIdentityApiAdapter.deleteItem(sharedModel);
        }
    }

    /**
     * A visible identity is linked by its own id; a hidden one is copied into a new identity
     * record, and the copy is linked.
     */
    private static void bindTelnetIdentity(Identity identity, long telnetConfigId) {
        if (identity.isVisible()) {
            postTelnetConfigIdentity(telnetConfigId, identity.getId());
        } else {
            IdentityDBModel identityDBModel = createIdentityDBModel(identity);
            long id = identityApiAdapter.postItem(identityDBModel);
            postTelnetConfigIdentity(telnetConfigId, id);
        }
    }

    /**
     * Moves a config from a plain link to a shared link by reusing the old identity: it gets the
     * new credentials and the shared flag, and a shared link replaces the plain one. If no old
     * identity is found, nothing is changed.
     */
    private static void updateTelnetIdentityLink(final Identity identity, long telnetConfigId) {
        TelnetConfigIdentityDBModel linkModel = telnetConfigIdentityDbAdapter.findItemByTelnetConfigId(telnetConfigId);

        IdentityDBModel oldIdentity = identityDbAdapter.getItemByLocalId(identity.getId());
        if (oldIdentity == null && linkModel != null) {
            oldIdentity = identityDbAdapter.getItemByLocalId(linkModel.getIdentityId());
        }
        if (oldIdentity != null) {
            oldIdentity.setUsername(identity.getUsername());
            oldIdentity.setPassword(identity.getPassword());
            oldIdentity.setShared(true);
            identityApiAdapter.putItem(oldIdentity);
            // The shared link points at the database id of the updated record, not at the id
            // carried by the incoming identity.
            long id = oldIdentity.getIdInDatabase();
            postSharedConfigIdentity(telnetConfigId, id);
            if (linkModel != null) {
                telnetConfigIdentityApiAdapter.deleteItem(linkModel);
            }
        }
    }

    /**
     * Same choice as bindTelnetIdentity, but a hidden identity is posted with the shared flag set
     * and linked through a shared link.
     */
    private static void bindSharedIdentity(Identity identity, long telnetConfigId) {
        if (identity.isVisible()) {
            postSharedConfigIdentity(telnetConfigId, identity.getId());
        } else {
            IdentityDBModel identityModel = createIdentityDBModel(identity);
            identityModel.setShared(true);
            long id = identityApiAdapter.postItem(identityModel);
            postSharedConfigIdentity(telnetConfigId, id);
        }
    }

    /**
     * Does nothing when no config has this local id. Links are removed before the config itself is
     * deleted.
     */
    public static void deleteTelnetConfig(long telnetId) {
        TelnetRemoteConfigDBModel telnetconfig = AdapterLocator.getInstance().getTelnetConfigDb().getItemByLocalId(telnetId);
        if (telnetconfig != null) {
            Long identityId = detachIdentityId(telnetconfig);
            if (identityId != null) {
                IdentityDBModel identityModel = AdapterLocator.getInstance().getIdentityDb().getItemByLocalId(identityId);
                // A hidden identity belonged only to this config, so it is deleted; a visible one
                // stays.
                if (identityModel != null && !identityModel.isVisible()) {
                    IdentityHelper.deleteIdentity(identityId);
                }
            }
            // The shared link is found through SharedIdentityManager using the config's database
            // id.
            SharedTelnetConfigIdentityDBModel sharedModel = SharedIdentityManager.Companion.findSharedTelnetConfigModel(telnetconfig.getIdInDatabase());
            if (sharedModel != null) {
                AdapterLocator.getInstance().getSharedTelnetConfigIdentityApi().deleteItem(sharedModel);
            }
            AdapterLocator.getInstance().getTelnetConfigApi().deleteItem(telnetconfig);
        }
    }

    /**
     * Deletes the plain link of the config, if one exists, and returns the identity id it pointed
     * to, or null when there was no link.
     */
    private static Long detachIdentityId(TelnetRemoteConfigDBModel telnetconfig) {
        Long identityId = null;
        ApiAdapterAbstract api = AdapterLocator.getInstance().getTelnetConfigIdentityApi();
        TelnetConfigIdentityDBAdapter dbAdapter = AdapterLocator.getInstance().getTelnetConfigIdentityDb();
        TelnetConfigIdentityDBModel telnetConfigIdentityDBModel = dbAdapter.findItemByTelnetConfigId(telnetconfig.getIdInDatabase());
        if (telnetConfigIdentityDBModel != null) {
            identityId = telnetConfigIdentityDBModel.getIdentityId();
            api.deleteItem(telnetConfigIdentityDBModel);
        }
        return identityId;
    }

    /**
     * True when the config has neither a plain nor a shared link.
     */
    private static boolean hasNoIdentityLinks(long telnetConfigId) {
        TelnetConfigIdentityDBModel linkModel = telnetConfigIdentityDbAdapter.findItemByTelnetConfigId(telnetConfigId);
        SharedTelnetConfigIdentityDBModel sharedModel = sharedTelnetConfigIdentityDbAdapter.findItemBySharedTelnetConfigId(telnetConfigId);
        return linkModel == null && sharedModel == null;
    }

    /**
     * True only for a plain link without a shared link; a config that has both counts as shared in
     * the sync methods.
     */
    private static boolean hasOnlyTelnetLink(long telnetConfigId) {
        TelnetConfigIdentityDBModel linkModel = telnetConfigIdentityDbAdapter.findItemByTelnetConfigId(telnetConfigId);
        SharedTelnetConfigIdentityDBModel sharedModel = sharedTelnetConfigIdentityDbAdapter.findItemBySharedTelnetConfigId(telnetConfigId);
        return linkModel != null && sharedModel == null;
    }

    /**
     * If the identity id matches a stored identity, a hidden one is updated in place only when its
     * username or password differs (Objects.equals treats two nulls as equal), and the link is
     * repointed to it. Otherwise a new identity is posted and replaces a hidden old one on the
     * link.
     */
    private static void updateTelnetIdentity(final Identity identity, long telnetConfigId) {
        long identityId = identity.getId();
        IdentityDBModel existingIdentity = identityDbAdapter.getItemByLocalId(identityId);
        if (existingIdentity != null) {
            if (!identity.isVisible()) {
                boolean usernameDif = !Objects.equals(identity.getUsername(), existingIdentity.getUsername());
                boolean passwordDif = !Objects.equals(identity.getPassword(), existingIdentity.getPassword());
                if (usernameDif || passwordDif) {
                    existingIdentity.setUsername(identity.getUsername());
                    existingIdentity.setPassword(identity.getPassword());
                    identityApiAdapter.putItem(existingIdentity);
                }
            }
            TelnetConfigIdentityDBModel linkModel = telnetConfigIdentityDbAdapter.findItemByTelnetConfigId(telnetConfigId);
            // The link is only repointed when one exists for this config.
            if (linkModel != null) {
                linkModel.setIdentityId(identityId);
                telnetConfigIdentityApiAdapter.putItem(linkModel);
            }
        } else {
            IdentityDBModel newIdentity = createIdentityDBModel(identity);
            long createdId = identityApiAdapter.postItem(newIdentity);
            TelnetConfigIdentityDBModel linkModel = telnetConfigIdentityDbAdapter.findItemByTelnetConfigId(telnetConfigId);
            if (linkModel != null) {
                // The identity currently on the link is deleted only when it is hidden, so a
                // visible identity shared with other hosts survives.
                IdentityDBModel oldIdentity = identityDbAdapter.getItemByLocalId(linkModel.getIdentityId());
                if (oldIdentity != null && !oldIdentity.isVisible()) {
                    identityApiAdapter.deleteItem(oldIdentity);
                }
                linkModel.setIdentityId(createdId);
                telnetConfigIdentityApiAdapter.putItem(linkModel);
            }
        }
    }

    /**
     * Mirrors updateTelnetIdentity for the shared link, and a newly created identity is given the
     * shared flag.
     */
    private static void updateSharedIdentity(final Identity identity, long telnetConfigId) {
        long identityId = identity.getId();
        IdentityDBModel existingIdentity = identityDbAdapter.getItemByLocalId(identityId);
        if (existingIdentity != null) {
            if (!identity.isVisible()) {
                boolean usernameDif = !Objects.equals(identity.getUsername(), existingIdentity.getUsername());
                boolean passwordDif = !Objects.equals(identity.getPassword(), existingIdentity.getPassword());
                if (usernameDif || passwordDif) {
                    existingIdentity.setUsername(identity.getUsername());
                    existingIdentity.setPassword(identity.getPassword());
                    identityApiAdapter.putItem(existingIdentity);
                }
            }
            SharedTelnetConfigIdentityDBModel linkModel = sharedTelnetConfigIdentityDbAdapter.findItemBySharedTelnetConfigId(telnetConfigId);
            if (linkModel != null) {
                linkModel.setIdentityId(identityId);
                sharedTelnetConfigIdentityApiAdapter.putItem(linkModel);
            }
        } else {
            IdentityDBModel newIdentity = createIdentityDBModel(identity);
            newIdentity.setShared(true);
            long createdId = identityApiAdapter.postItem(newIdentity);
            SharedTelnetConfigIdentityDBModel linkModel = sharedTelnetConfigIdentityDbAdapter.findItemBySharedTelnetConfigId(telnetConfigId);
            if (linkModel != null) {
                IdentityDBModel oldIdentity = identityDbAdapter.getItemByLocalId(linkModel.getIdentityId());
                if (oldIdentity != null && !oldIdentity.isVisible()) {
                    identityApiAdapter.deleteItem(oldIdentity);
                }
                linkModel.setIdentityId(createdId);
                sharedTelnetConfigIdentityApiAdapter.putItem(linkModel);
            }
        }
    }

    /**
     * Writes charset, color scheme, font size, cursor blink and port onto the given model and
     * returns that same instance; the identity is not touched here.
     */
    private static TelnetRemoteConfigDBModel applyTelnetProperties(TelnetRemoteConfigDBModel config, TelnetProperties properties) {
        config.setCharset(properties.getCharset());
        config.setColorScheme(properties.getColorScheme());
        config.setFontSize(properties.getFontSize());
        config.setIsCursorBlink(properties.isCursorBlink());
        config.setPort(properties.getPort());
        return config;
    }

    private static void saveRemoteConfig(TelnetRemoteConfigDBModel config) {
        // A shared config is written only when storage reports that shared items may be edited; a
        // non-shared config is always written.
        boolean shouldSave = !config.isShared() || TermiusStorage.getInstance().canEditSharedItems();
        if (shouldSave) {
            AdapterLocator.getInstance().getTelnetConfigApi().putItem(config);
        }
    }

    /**
     * Deletes the plain link, then deletes the identity it named when that identity is hidden. For
     * example, a link to hidden identity 7 removes both the link and identity 7; a missing link
     * leaves identityId at -1, and nothing is deleted.
     */
    private static void deleteTelnetIdentityLink(long telnetConfigId) {
        TelnetConfigIdentityDBModel linkModel = telnetConfigIdentityDbAdapter.findItemByTelnetConfigId(telnetConfigId);
        long identityId = -1;
        if (linkModel != null) {
            identityId = linkModel.getIdentityId();
            telnetConfigIdentityApiAdapter.deleteItem(linkModel);
        }
        if (identityId != -1) {
            IdentityDBModel existingIdentity = identityDbAdapter.getItemByLocalId(identityId);
            if (existingIdentity != null && !existingIdentity.isVisible()) {
                identityApiAdapter.deleteItem(existingIdentity);
            }
        }
    }

    /**
     * Same as deleteTelnetIdentityLink, but for the shared link.
     */
    private static void deleteSharedIdentityLink(long telnetConfigId) {
        SharedTelnetConfigIdentityDBModel linkModel = sharedTelnetConfigIdentityDbAdapter.findItemBySharedTelnetConfigId(telnetConfigId);
        long identityId = -1;
        if (linkModel != null) {
            identityId = linkModel.getIdentityId();
            sharedTelnetConfigIdentityApiAdapter.deleteItem(linkModel);
        }
        if (identityId != -1) {
            IdentityDBModel existingIdentity = identityDbAdapter.getItemByLocalId(identityId);
            if (existingIdentity != null && !existingIdentity.isVisible()) {
                identityApiAdapter.deleteItem(existingIdentity);
            }
        }
    }

    /**
     * Posts a new plain link record joining the config id and the identity id.
     */
    private static void postTelnetConfigIdentity(Long configId, Long identityId) {
        TelnetConfigIdentityDBModel linkModel = new TelnetConfigIdentityDBModel(configId, identityId);
        telnetConfigIdentityApiAdapter.postItem(linkModel);
    }

    /**
     * Posts a new shared link record joining the config id and the identity id.
     */
    private static void postSharedConfigIdentity(Long configId, Long identityId) {
        SharedTelnetConfigIdentityDBModel linkModel = new SharedTelnetConfigIdentityDBModel(configId, identityId);
        sharedTelnetConfigIdentityApiAdapter.postItem(linkModel);
    }

    /**
     * Loads the stored config, applies the new properties and the shared flag, syncs the identity
     * link, then saves the config. Returns the config's database id.
     */
    public static long updateTelnetConfig(long telnetId, TelnetProperties properties, boolean identityShared, boolean shared) {
        TelnetRemoteConfigDBModel telnetDbModel = AdapterLocator.getInstance().getTelnetConfigDb().getItemByLocalId(telnetId);
        TelnetRemoteConfigDBModel updatedConfig = applyTelnetProperties(telnetDbModel, properties);
        updatedConfig.setIdOnServer(telnetDbModel.getIdOnServer());
        updatedConfig.setShared(shared);
        long configId = updatedConfig.getIdInDatabase();
        Identity identity = properties.getIdentity();
        // identityShared picks which kind of link the identity should end up on.
        if (identityShared) {
            syncIdentityShared(telnetId, configId, identity);
        } else {
            syncIdentityLocal(telnetId, configId, identity);
        }
        // The config is saved after the identity sync, and only if saveRemoteConfig's edit check
        // passes; link changes made by the sync are posted either way.
        saveRemoteConfig(updatedConfig);
        return updatedConfig.getIdInDatabase();
    }

    /**
     * For a non-shared identity: with no links, a given identity is bound through a plain link.
     * With only a plain link, the link is deleted or updated. If a shared link exists, it is
     * deleted or replaced by a plain link. For example, a config with a shared link and a non-null
     * identity goes through replaceSharedConfigIdentity.
     */
    private static void syncIdentityLocal(final long telnetId, final long configId, final Identity identity) {
        if (hasNoIdentityLinks(telnetId)) {
            if (identity != null) bindTelnetIdentity(identity, configId);
        } else if (hasOnlyTelnetLink(telnetId)) {
            if (identity == null) deleteTelnetIdentityLink(configId);
            else updateTelnetIdentity(identity, configId);
        } else {
            if (identity == null) deleteSharedIdentityLink(configId);
            else replaceSharedConfigIdentity(identity, configId);
        }
    }

    /**
     * For a shared identity: with no links, a given identity is bound through a shared link. With
     * only a plain link, a null identity deletes it, and otherwise updateTelnetIdentityLink turns
     * it into a shared link. If a shared link exists, it is deleted or updated in place.
     */
    private static void syncIdentityShared(final long telnetId, final long configId, final Identity identity) {
        if (hasNoIdentityLinks(telnetId)) {
            if (identity != null) bindSharedIdentity(identity, configId);
        } else if (hasOnlyTelnetLink(telnetId)) {
            if (identity == null) deleteTelnetIdentityLink(configId);
            else updateTelnetIdentityLink(identity, configId);
        } else {
            if (identity == null) deleteSharedIdentityLink(configId);
            else updateSharedIdentity(identity, configId);
        }
    }
}
