/*
 * Writes SSH config records, with their proxy, identity and chain-host rows, through the API
 * adapters. The link between a config and its identity lives in one of two tables: a private
 * ssh_config_identity link or a shared_ssh_config_identity link. saveSshProperties creates a
 * config plus its link. updateHost copies new properties onto the stored record and picks a
 * scenario method from which link table holds a row and whether the config is now shared. It then
 * updates the proxy and startup snippet before writing the config. Every identity deletion made
 * directly here first checks that the identity is not visible. The adapters are static fields
 * taken from AdapterLocator when the class loads, so the locator must be ready before first use.
 */
package app.group;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract;
import com.server.auditor.ssh.client.synchronization.api.adapters.IdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing.SharedSshConfigIdentityApiAdapter;

import app.di.AdapterLocator;
import app.sharing.util.SharedIdentityManager;

public abstract class SshConfigIdentitySync {

    private static final IdentityApiAdapter identityApiAdapter = AdapterLocator.getInstance().getIdentityApi();
    private static final IdentityDBAdapter identityDBAdapter = AdapterLocator.getInstance().getIdentityDb();
    private static final SshConfigIdentityApiAdapter sshConfigIdentityApiAdapter = AdapterLocator.getInstance().getSshConfigIdentityApi();
    private static final SharedSshConfigIdentityApiAdapter sharedSshConfigIdentityApiAdapter = AdapterLocator.getInstance().getSharedSshConfigIdentityApi();
    private static final SharedSshConfigIdentityDBAdapter sharedSshConfigIdentityDBAdapter = AdapterLocator.getInstance().getSharedSshConfigIdentityDb();
    private static final SshConfigIdentityDBAdapter sshConfigIdentityDBAdapter = AdapterLocator.getInstance().getSshConfigIdentityDb();

    /**
     * Creates a new config from sshProperties and returns the id from the config API, or null for
     * null input. The proxy and identity are saved first so their ids can be written back into
     * sshProperties before it is converted. The config is posted with no identity id because the
     * identity is attached afterwards through a link row, and that row needs the config id
     * returned by postItem.
     */
    public static Long saveSshProperties(SshProperties sshProperties, boolean isShared, boolean isIdentityShared) {
        if (sshProperties == null) {
            return null;
        }
        Identity serviceIdentity = sshProperties.getIdentity();
        // Only a hidden identity takes the isIdentityShared flag; a visible identity keeps its own
        // shared state.
        if (serviceIdentity != null && !serviceIdentity.isVisible()) {
            serviceIdentity.setShared(isIdentityShared);
        }
        Long proxyId = ProxyHelper.saveProxy(sshProperties.getProxy());

        if (sshProperties.getProxy() != null) {
            if (proxyId != null) {
                sshProperties.getProxy().setId(proxyId);
            }
        }
        Long identityId = IdentityHelper.saveIdentity(serviceIdentity);

        if (sshProperties.getIdentity() != null) {
            if (identityId != null) {
                sshProperties.getIdentity().setId(identityId);
            }
        }
        SshRemoteConfigDBModel sshProperiesDBModel = sshProperties.toDBModel();
        sshProperiesDBModel.setIdentityId(null);
        sshProperiesDBModel.setShared(isShared);
        Long dbModelId = AdapterLocator.getInstance().getSshConfigApi().postItem(sshProperiesDBModel);

        // With isIdentityShared the link goes to the shared table, otherwise to the private one.
        // No identity id means no link row at all.
        if (identityId != null) {
            if (isIdentityShared) {
                postSharedIdentity(dbModelId, identityId);
            } else {
                postSshConfigIdentity(dbModelId, identityId);
            }
        }

        return dbModelId;
    }

    /**
     * Converts a model identity into a new database row. A key with a biometric alias is stored as
     * the biometric key id, any other key as the SSH key id, and with no key neither setter is
     * called.
     */
    private static IdentityDBModel toIdentityDBModel(Identity identity) {
        IdentityDBModel identityDBModel = new IdentityDBModel(identity.getUsername(), identity.getPassword(),
                identity.getTitle(), identity.isVisible());
        SshKeyDBModel sshKeyDBModel = identity.getSshKey();
        if (sshKeyDBModel != null) {
            if (sshKeyDBModel.getBiometricAlias() != null) {
                identityDBModel.setBiometricKeyId(sshKeyDBModel.getIdInDatabase());
            } else {
                identityDBModel.setSshKeyId(sshKeyDBModel.getIdInDatabase());
            }
        }
        return identityDBModel;
    }

    /**
     * Сценарий 3: был shared → стал private. Создаём новый private identity,
     * привязываем его к конфигу, удаляем старую shared-связь и старый скрытый identity.
     */
    private static void migrateSharedToPrivateIdentity(Identity serviceIdentity, long model) {
        // The old identity is found by the incoming identity's id. If that id has no row, it is
        // found through the identity on the existing shared link.
        SharedSshConfigIdentityDBModel viewerLink = sharedSshConfigIdentityDBAdapter.findItemBySharedSshConfigId(model);
        IdentityDBModel oldIdentity = identityDBAdapter.getItemByLocalId(serviceIdentity.getId());
        if (oldIdentity == null && viewerLink != null) {
            oldIdentity = identityDBAdapter.getItemByLocalId(viewerLink.getIdentityId());
        }
        IdentityDBModel identityDBModel = toIdentityDBModel(serviceIdentity);
        // A new private copy is always posted. The old identity is deleted only if it is hidden,
        // so a visible identity survives the move.
        long identityRemoteId = identityApiAdapter.postItem(identityDBModel);
        if (oldIdentity != null) {
            if (!oldIdentity.isVisible()) {
                identityApiAdapter.deleteItem(oldIdentity);
            }
        }
        SshConfigIdentityDBModel dbModel = new SshConfigIdentityDBModel(model, identityRemoteId);
        // The private link is posted before the shared link is deleted, so the config is relinked
        // before its old link goes away.
        sshConfigIdentityApiAdapter.postItem(dbModel);
        if (viewerLink != null) {
            sharedSshConfigIdentityApiAdapter.deleteItem(viewerLink);
        }
    }

    /**
     * Сценарий 1: связи не было, новый identity не shared
     * → привязываем identity.id напрямую или постим новый private identity и привязываем.
     */
    private static void linkIdentityToSshConfig(Identity serviceIdentity, long model) {
        // A visible identity already has its own row and is linked by its id. A hidden one is
        // first posted as a new private row, and the returned id is linked.
        if (serviceIdentity.isVisible()) {
            postSshConfigIdentity(model, serviceIdentity.getId());
        } else {
            IdentityDBModel identityDBModel = toIdentityDBModel(serviceIdentity);
            long identityId = identityApiAdapter.postItem(identityDBModel);
            postSshConfigIdentity(model, identityId);
        }
    }

    /**
     * Сценарий 2: был private → стал shared. Переносим данные в user identity,
     * создаём связь shared_ssh_config_identity и удаляем старую private связь.
     */
    private static void moveToSharedIdentity(Identity serviceIdentity, long model) {
        // The identity row is found by the incoming id first and through the private link second.
        // If neither finds a row, nothing is written and the private link stays.
        SshConfigIdentityDBModel oldLink = sshConfigIdentityDBAdapter.findItemBySshConfigId(model);
        IdentityDBModel identity = identityDBAdapter.getItemByLocalId(serviceIdentity.getId());
        if (identity == null && oldLink != null) {
            identity = identityDBAdapter.getItemByLocalId(oldLink.getIdentityId());
        }
        if (identity != null) {
            // The existing row is reused rather than copied: username and password are
            // overwritten, the biometric key is cleared, and the row is marked shared before the
            // put.
            identity.setUsername(serviceIdentity.getUsername());
            identity.setPassword(serviceIdentity.getPassword());
            identity.setBiometricKeyId(null);
            identity.setShared(true);

            identityApiAdapter.putItem(identity);

            long identityId = identity.getIdInDatabase();
            SharedSshConfigIdentityDBModel dbModel = new SharedSshConfigIdentityDBModel(model, identityId);
            // The shared link uses the row's local id. The old private link is removed only after
            // the shared one is posted.
            sharedSshConfigIdentityApiAdapter.postItem(dbModel);
            if (oldLink != null) {
                sshConfigIdentityApiAdapter.deleteItem(oldLink);
            }
        }
    }

    /**
     * Сценарий 4: связи не было, новый identity shared
     * → привязываем identity.id напрямую или постим новый shared identity и привязываем.
     */
    private static void linkSharedIdentity(Identity serviceIdentity, long model) {
        // Works like the private case, except that a hidden identity's new row is marked shared
        // before posting.
        if (serviceIdentity.isVisible()) {
            postSharedIdentity(model, serviceIdentity.getId());
        } else {
            IdentityDBModel identityDBModel = toIdentityDBModel(serviceIdentity);
            identityDBModel.setShared(true);
            long identityId = identityApiAdapter.postItem(identityDBModel);
            postSharedIdentity(model, identityId);
        }
    }

    /**
     * Removes a config and what hangs off it, in this order: proxy, identity link, the linked
     * identity if hidden, chain host, and the config row last. An unknown local id does nothing.
     */
    public static void deleteSshRemoteConfig(long sshRemoteConfigId) {
        SshRemoteConfigDBModel sshRemoteConfigDBModel = AdapterLocator.getInstance().getSshConfigDb().getItemByLocalId(sshRemoteConfigId);
        if (sshRemoteConfigDBModel != null) {
            //remove proxy
            if (sshRemoteConfigDBModel.getProxyId() != null) {
                ProxyHelper.deleteProxy(sshRemoteConfigDBModel.getProxyId());
            }

            //remove identity
            Long identityModelId = detachIdentityId(sshRemoteConfigDBModel);
            if (identityModelId != null) {
                IdentityDBModel identityDBModel = AdapterLocator.getInstance().getIdentityDb().getItemByLocalId(identityModelId);
                // A visible identity stays after its link is removed.
                if (identityDBModel != null && !identityDBModel.isVisible()) {
                    IdentityHelper.deleteIdentity(identityDBModel.getIdInDatabase());
                }
            }

            //remove chain hosts
            ApiAdapterAbstract chainHostsApiAdapter = AdapterLocator.getInstance().getChainHostApi();
            ChainHostsDBModel chainHost = AdapterLocator.getInstance().getChainHostsDb().getChainHostByConfigId(sshRemoteConfigDBModel.getIdInDatabase());

            if (chainHost != null) {
                chainHostsApiAdapter.deleteItem(chainHost);
            }

            //remove ssh config
            AdapterLocator.getInstance().getSshConfigApi().deleteItem(sshRemoteConfigDBModel);
        }
    }

    /**
     * Deletes the config's identity link and returns the identity id it held, or null if there is
     * none. The private table is checked first, and the shared table only when no private link
     * exists, so with both present only the private link is removed.
     */
    private static Long detachIdentityId(SshRemoteConfigDBModel sshRemoteConfigDBModel) {
        ApiAdapterAbstract api = AdapterLocator.getInstance().getSshConfigIdentityApi();

        SshConfigIdentityDBAdapter dao = AdapterLocator.getInstance().getSshConfigIdentityDb();
        SshConfigIdentityDBModel dbModel = dao.findItemBySshConfigId(sshRemoteConfigDBModel.getIdInDatabase());
        Long modelId = null;
        if (dbModel != null) {
            modelId = dbModel.getIdentityId();
            api.deleteItem(dbModel);
        } else {
            api = AdapterLocator.getInstance().getSharedSshConfigIdentityApi();
            SharedSshConfigIdentityDBAdapter sharedDao = AdapterLocator.getInstance().getSharedSshConfigIdentityDb();
            SharedSshConfigIdentityDBModel sharedDBModel = sharedDao
                    .findItemBySharedSshConfigId(sshRemoteConfigDBModel.getIdInDatabase());
            if (sharedDBModel != null) {
                modelId = sharedDBModel.getIdentityId();
                api.deleteItem(sharedDBModel);
            }
        }
        return modelId;
    }

    /**
     * This check and the next each query both link tables. Together they split configs into three
     * states: no link, only a private link, or a shared link with or without a private one. The
     * else branches of the two update methods handle the third state.
     */
    private static boolean hasNoIdentityLink(long sshRemoteConfigId) {
        SshConfigIdentityDBModel link = sshConfigIdentityDBAdapter.findItemBySshConfigId(sshRemoteConfigId);
        SharedSshConfigIdentityDBModel sharedLink = sharedSshConfigIdentityDBAdapter.findItemBySharedSshConfigId(sshRemoteConfigId);
        return link == null && sharedLink == null;
    }

    /**
     * True only when a private link exists and no shared link does.
     */
    private static boolean hasOnlySshConfigIdentity(long sshRemoteConfigId) {
        SshConfigIdentityDBModel link = sshConfigIdentityDBAdapter.findItemBySshConfigId(sshRemoteConfigId);
        SharedSshConfigIdentityDBModel sharedLink = sharedSshConfigIdentityDBAdapter.findItemBySharedSshConfigId(sshRemoteConfigId);
        return link != null && sharedLink == null;
    }

    /**
     * Обновляет существующий user identity (не shared), на который указывает
     * связь {@code ssh_config_identity}: перезаписывает данные и при необходимости
     * переключает связь на новый identity, старый удаляет если он private.
     */
    private static void updateSshConfigIdentity(Identity serviceIdentity, long model) {
        // If the incoming identity id has a row, a hidden identity's fields and key are rewritten
        // in place and a visible one is left as is. In both cases the private link is pointed at
        // that id.
        long serviceIdentityId = serviceIdentity.getId();
        IdentityDBModel identityDBModel = identityDBAdapter.getItemByLocalId(serviceIdentityId);
        if (identityDBModel != null) {
            if (!serviceIdentity.isVisible()) {
                identityDBModel.setUsername(serviceIdentity.getUsername());
                identityDBModel.setPassword(serviceIdentity.getPassword());
                // An incoming identity with no key clears both key columns.
                if (serviceIdentity.getSshKey() != null) {
                    SshKeyDBModel sshKey = serviceIdentity.getSshKey();
                    if (sshKey.getBiometricAlias() != null) {
                        identityDBModel.setBiometricKeyId(sshKey.getIdInDatabase());
                    } else {
                        identityDBModel.setSshKeyId(sshKey.getIdInDatabase());
                    }
                } else {
                    identityDBModel.setSshKeyId(null);
                    identityDBModel.setBiometricKeyId(null);
                }
                identityApiAdapter.putItem(identityDBModel);
            }

            SshConfigIdentityDBModel linkModel = sshConfigIdentityDBAdapter.findItemBySshConfigId(model);
            if (linkModel != null) {
                linkModel.setIdentityId(serviceIdentityId);
                sshConfigIdentityApiAdapter.putItem(linkModel);
            }
        } else {
            // If the incoming id has no row, a new identity is posted. The identity the link
            // pointed to is deleted if hidden, and the link is repointed to the new row. If the
            // config has no private link, the new row stays unlinked.
            IdentityDBModel newIdentity = toIdentityDBModel(serviceIdentity);
            long newId = identityApiAdapter.postItem(newIdentity);
            SshConfigIdentityDBModel linkModel = sshConfigIdentityDBAdapter.findItemBySshConfigId(model);
            if (linkModel != null) {
                IdentityDBModel oldIdentity = identityDBAdapter.getItemByLocalId(linkModel.getIdentityId());
                if (oldIdentity != null && !oldIdentity.isVisible()) {
                    identityApiAdapter.deleteItem(oldIdentity);
                }
                linkModel.setIdentityId(newId);
                sshConfigIdentityApiAdapter.putItem(linkModel);
            }
        }
    }

    /**
     * Обновляет существующий shared identity: перезаписывает данные в user identity,
     * либо при подмене привязки переключает {@code shared_ssh_config_identity}
     * на новый identity.
     */
    private static void updateSharedIdentity(Identity serviceIdentity, long model) {
        // Follows the same steps as updateSshConfigIdentity, but on the shared link table, and new
        // rows are marked shared.
        long serviceIdentityId = serviceIdentity.getId();
        IdentityDBModel identity = identityDBAdapter.getItemByLocalId(serviceIdentityId);
        if (identity != null) {
            if (!serviceIdentity.isVisible()) {
                identity.setUsername(serviceIdentity.getUsername());
                identity.setPassword(serviceIdentity.getPassword());
                if (serviceIdentity.getSshKey() != null) {
                    identity.setSshKeyId(serviceIdentity.getSshKey().getIdInDatabase());
                } else {
                    identity.setSshKeyId(null);
                    identity.setBiometricKeyId(null);
                }
                identityApiAdapter.putItem(identity);
            }

            SharedSshConfigIdentityDBModel linkModel = sharedSshConfigIdentityDBAdapter.findItemBySharedSshConfigId(model);
            if (linkModel != null) {
                linkModel.setIdentityId(serviceIdentityId);
                sharedSshConfigIdentityApiAdapter.putItem(linkModel);
            }
        } else {
            IdentityDBModel newShared = toIdentityDBModel(serviceIdentity);
            newShared.setShared(true);
            long newId = identityApiAdapter.postItem(newShared);
            SharedSshConfigIdentityDBModel linkModel = sharedSshConfigIdentityDBAdapter.findItemBySharedSshConfigId(model);
            if (linkModel != null) {
                IdentityDBModel oldIdentity = identityDBAdapter.getItemByLocalId(linkModel.getIdentityId());
                if (oldIdentity != null && !oldIdentity.isVisible()) {
                    identityApiAdapter.deleteItem(oldIdentity);
                }
                linkModel.setIdentityId(newId);
                sharedSshConfigIdentityApiAdapter.putItem(linkModel);
            }
        }
    }

    /**
     * Overwrites the terminal and connection settings on the stored record and returns that same
     * object. Proxy, identity and snippet ids are left for the caller to set.
     */
    private static SshRemoteConfigDBModel copyPropertiesToModel(SshRemoteConfigDBModel modelFromDb, SshProperties sshProperties) {
        modelFromDb.setCharset(sshProperties.getCharset());
        modelFromDb.setColorScheme(sshProperties.getColorScheme());
        modelFromDb.setFontSize(sshProperties.getFontSize());
        modelFromDb.setIsCursorBlink(sshProperties.isCursorBlink());
        modelFromDb.setIsPortForwarding(sshProperties.isIsPortForwarding());
        modelFromDb.setPort(sshProperties.getPort());
        modelFromDb.setKeepAlivePackages(sshProperties.getKeepAlivePackages());
        modelFromDb.setStrictCheckHostKey(sshProperties.isStrictCheckHostKey());
        modelFromDb.setTimeout(sshProperties.getTimeout());
        modelFromDb.setUseSshKey(sshProperties.isUseSshKey());
        modelFromDb.setUseMosh(sshProperties.isUseMosh());
        modelFromDb.setUseAgentForwarding(sshProperties.isUseAgentForwarding());
        modelFromDb.setEnvironmentVariables(sshProperties.getEnvironmentVariables());
        modelFromDb.setMoshServerCommand(sshProperties.getMoshServerCommand());
        return modelFromDb;
    }

    /**
     * A shared config is written only when the account may edit shared items; otherwise the put is
     * skipped. Identity and proxy writes made earlier in updateHost stand either way.
     */
    private static void saveHostModel(SshRemoteConfigDBModel modelFromDb) {
        boolean isAllowed = !modelFromDb.isShared() || TermiusStorage.getInstance().canEditSharedItems();
        if (isAllowed) {
            AdapterLocator.getInstance().getSshConfigApi().putItem(modelFromDb);
        }
    }

    /**
     * -1 marks "no link". The link is removed first, then its identity if that row still exists
     * and is hidden.
     */
    private static void deleteSshConfigIdentity(long model) {
        SshConfigIdentityDBModel linkModel = sshConfigIdentityDBAdapter.findItemBySshConfigId(model);
        long identityId = linkModel != null
                ? linkModel.getIdentityId()
                : -1L;
        if (linkModel != null) {
            sshConfigIdentityApiAdapter.deleteItem(linkModel);
        }
        if (identityId != -1) {
            IdentityDBModel identity = identityDBAdapter.getItemByLocalId(identityId);
            if (identity != null && !identity.isVisible()) {
                identityApiAdapter.deleteItem(identity);
            }
        }
    }

    private static void deleteSharedIdentity(long model) {
        SharedSshConfigIdentityDBModel linkModel = sharedSshConfigIdentityDBAdapter.findItemBySharedSshConfigId(model);
        long identityId = linkModel != null
                ? linkModel.getIdentityId()
                : -1L;
        if (linkModel != null) {
            sharedSshConfigIdentityApiAdapter.deleteItem(linkModel);
        }
        if (identityId != -1) {
            IdentityDBModel identity = identityDBAdapter.getItemByLocalId(identityId);
            if (identity != null && !identity.isVisible()) {
                identityApiAdapter.deleteItem(identity);
            }
        }
    }

    /**
     * Callers pass primitive longs, which are boxed into these Long parameters.
     */
    private static void postSshConfigIdentity(Long model, Long identityId) {
        SshConfigIdentityDBModel linkModel =
                new SshConfigIdentityDBModel(model, identityId);
        sshConfigIdentityApiAdapter.postItem(linkModel);
    }

    private static void postSharedIdentity(Long model, Long identityId) {
        SharedSshConfigIdentityDBModel linkModel =
                new SharedSshConfigIdentityDBModel(model, identityId);
        sharedSshConfigIdentityApiAdapter.postItem(linkModel);
    }

    /**
     * Updates an existing config and returns its local id. modelId must name a stored config,
     * because the lookup result is used without a null check. isSharedNow picks the identity path;
     * isShared only sets the config's shared flag.
     */
    public static long updateHost(long modelId, SshProperties sshProperties, boolean isSharedNow, boolean isShared) {
        SshRemoteConfigDBModel storedModel = AdapterLocator.getInstance().getSshConfigDb().getItemByLocalId(modelId);
        SshRemoteConfigDBModel modelFromDb = copyPropertiesToModel(storedModel, sshProperties);

        modelFromDb.setIdOnServer(storedModel.getIdOnServer());

        modelFromDb.setShared(isShared);
        long dbId = modelFromDb.getIdInDatabase();

        Identity serviceIdentity = sshProperties.getIdentity();

        // Identity links are updated before the proxy and before the config row itself.
        if (isSharedNow) {
            updateSharedIdentityLink(modelId, dbId, serviceIdentity);
        } else {
            updatePrivateIdentity(modelId, dbId, serviceIdentity);
        }

        updateProxy(sshProperties, modelFromDb);

        // The stored snippet id is replaced when both are set and differ, cleared when no snippet
        // is given, and filled in when none is stored. Otherwise it stays. For example: stored 7
        // with new 9 gives 9; stored 7 with no new snippet gives null; nothing stored with new 9
        // gives 9.
        if (sshProperties.getStartupSnippet() != null
                && modelFromDb.getStartupSnippetId() != null
                && sshProperties.getStartupSnippet().getId() != modelFromDb.getStartupSnippetId()) {
            modelFromDb.setStartupSnippetId(sshProperties.getStartupSnippet().getId());
        } else if (sshProperties.getStartupSnippet() == null) {
            modelFromDb.setStartupSnippetId(null);
        } else if (modelFromDb.getStartupSnippetId() == null) {
            modelFromDb.setStartupSnippetId(sshProperties.getStartupSnippet().getId());
        }

        saveHostModel(modelFromDb);

        return modelFromDb.getIdInDatabase();
    }

    private static void updatePrivateIdentity(long sshRemoteConfigId, long model, Identity serviceIdentity) {

        if (hasNoIdentityLink(sshRemoteConfigId)) {
            //  сценарий 1: нет связи с identity - привязываем identity к хосту,
            // если identity задан (может быть null - тогда в базу ничего не пишем)
            if (serviceIdentity != null) {
                linkIdentityToSshConfig(serviceIdentity, model);
            }

        } else if (hasOnlySshConfigIdentity(sshRemoteConfigId)) {
            //  (была private - управляем ssh_config_identity)
            if (serviceIdentity == null) {
                deleteSshConfigIdentity(model);
            } else {
                updateSshConfigIdentity(serviceIdentity, model);
            }
        } else {
            // был shared identity: мигрируем его в private,
            // а если identity не задан - удаляем связь
            if (serviceIdentity == null) {
                // This branch runs whenever a shared link exists, even if a private link exists
                // too.
                deleteSharedIdentity(model);
            } else {
                migrateSharedToPrivateIdentity(serviceIdentity, model);
            }
        }
    }

    private static void updateSharedIdentityLink(long sshRemoteConfigId, long model, Identity serviceIdentity) {


        if (hasNoIdentityLink(sshRemoteConfigId)) {
            //  сценарий 4: нет связи с identity
            // если identity задан (может быть null - тогда в базу ничего не пишем)
            if (serviceIdentity != null) {
                linkSharedIdentity(serviceIdentity, model);
            }
        } else if (hasOnlySshConfigIdentity(sshRemoteConfigId)) {
            //  сценарий 2: был private → стал shared,
            // переносим данные в shared identity
            if (serviceIdentity == null) {
                deleteSshConfigIdentity(model);
            } else {
                moveToSharedIdentity(serviceIdentity, model);
            }
        } else {
            //  (был shared)
            if (serviceIdentity == null) {
                // Same as in the private path: any shared link lands here, and with no identity
                // given the shared link and a hidden identity are removed.
                deleteSharedIdentity(model);
            } else {
                updateSharedIdentity(serviceIdentity, model);
            }
        }

    }

    /**
     * When both sides have a proxy, the incoming proxy takes the stored id so the existing row is
     * updated rather than a second one created. When only the incoming side has one, it is saved
     * as new. When the incoming side has none, the stored proxy is deleted and the id cleared.
     */
    private static void updateProxy(SshProperties sshProperties, SshRemoteConfigDBModel modelFromDb) {
        if (sshProperties.getProxy() != null) {
            if (modelFromDb.getProxyId() != null) {
                if (modelFromDb.getProxyId() != sshProperties.getProxy().getId()) {
                    sshProperties.getProxy().setId(modelFromDb.getProxyId());
                }
                modelFromDb.setProxyId(ProxyHelper.updateProxy(sshProperties.getProxy()));
            } else {
                modelFromDb.setProxyId(ProxyHelper.saveProxy(sshProperties.getProxy()));
            }
        } else {
            if (modelFromDb.getProxyId() != null) {
                ProxyHelper.deleteProxy(modelFromDb.getProxyId());
            }
            modelFromDb.setProxyId(null);
        }
    }

    /**
     * shouldSync is unboxed, so null throws NullPointerException. With no shared link, the
     * identity is saved and linked if saving returned an id. With a link, the identity is updated
     * and the link repointed to the returned id, and a null id deletes the shared identity
     * instead. false always deletes it.
     */
    public static void syncSharedIdentity(long sshRemoteConfigId, SshProperties sshProperties, Boolean shouldSync) {
        ApiAdapterAbstract apiAdapter = AdapterLocator.getInstance().getSharedSshConfigIdentityApi();
        SharedSshConfigIdentityDBAdapter dbAdapter = AdapterLocator.getInstance().getSharedSshConfigIdentityDb();
        if (shouldSync) {
            SharedSshConfigIdentityDBModel sharedSshConfigIdentityDBModel =
                    dbAdapter.findItemBySharedSshConfigId(sshRemoteConfigId);

            if (sharedSshConfigIdentityDBModel == null) {
                Long identityId = IdentityHelper.saveIdentity(sshProperties.getIdentity());
                if (identityId != null) {
                    sharedSshConfigIdentityDBModel = new SharedSshConfigIdentityDBModel(sshRemoteConfigId, identityId);
                    apiAdapter.postItem(sharedSshConfigIdentityDBModel);
                }
            } else {
                Long identityId = IdentityHelper.updateIdentity(sharedSshConfigIdentityDBModel.getIdentityId(), sshProperties);
                if (identityId != null) {
                    sharedSshConfigIdentityDBModel.setIdentityId(identityId);
                    apiAdapter.putItem(sharedSshConfigIdentityDBModel);
                } else {
                    SharedIdentityManager.Companion.deleteSharedSshIdentity(sshRemoteConfigId);
                }
            }
        } else {
            SharedIdentityManager.Companion.deleteSharedSshIdentity(sshRemoteConfigId);
        }
    }

}
