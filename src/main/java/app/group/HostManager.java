/*
 * Creates, updates and deletes hosts. Each operation handles the host's configs first: the SSH,
 * Telnet or local config is saved, updated or removed. The resulting ids are set on the host's
 * database model, and the model is then posted, put or deleted through the hosts API adapter. Tag
 * links and chain-host lists are kept in step. On update and delete, a shared host is changed only
 * when storage allows editing shared items. On update, open terminal connections to the host take
 * its new color schemes.
 */
package app.group;

import android.text.TextUtils;

import app.di.AdapterLocator;
import app.sharing.util.ConnectionListSerializer;
import app.sharing.util.DateConverter;
import com.valmenex.termius.libtermius.wrappers.SessionManager;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;
import com.server.auditor.ssh.client.synchronization.api.adapters.HostsApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.TagHostApiAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import analytics.Analytics;

import app.hosttype.HostType;
import app.hosttype.HostLocationType;

import app.exceptions.HostNotFoundException;

import vault.sharing.CredentialsSharingFlags;

/**
 * The package-visible adapter fields are used by GroupManager. syncServiceHelper is set only by
 * the public constructor, and addHost needs it.
 */
public class HostManager {

    HostsDBAdapter hostsDbAdapter;
    GroupDBAdapter groupDbAdapter;
    private final HostsApiAdapter hostsApiAdapter;
    TagHostDBAdapter tagHostDbAdapter;
    private final TagHostApiAdapter tagHostApiAdapter;
    private SyncServiceHelper syncServiceHelper;

    HostManager() {
        this.hostsDbAdapter = AdapterLocator.getInstance().getHostsDb();
        this.groupDbAdapter = AdapterLocator.getInstance().getGroupDb();
        this.hostsApiAdapter = AdapterLocator.getInstance().getHostsApi();
        this.tagHostDbAdapter = AdapterLocator.getInstance().getTagHostDb();
        this.tagHostApiAdapter = AdapterLocator.getInstance().getTagHostApi();
    }

    public HostManager(SyncServiceHelper syncServiceHelper) {
        this();
        this.syncServiceHelper = syncServiceHelper;
    }

    /**
     * Reconciles the local config in three cases. It removes the stored config when the edit drops
     * it, updates it when both exist, and adds one only if the edit brings one. The resulting id,
     * or null, goes onto the model.
     */
    private void updateLocalConfig(HostDBModel dbHost, HostDBModel host, Host newHost) {
        if (dbHost.hasLocalConfig()) {
            if (newHost.getLocalProperties() == null) {
                LocalConfigHelper.removeLocalConfig(dbHost.getLocalConfigId());
                host.setLocalConfigId(null);
            } else {
                Long localConfigId = LocalConfigHelper.updateLocalConfig(dbHost.getLocalConfigId(), newHost.getLocalProperties());
                host.setLocalConfigId(localConfigId);
            }
        } else {
            Long localConfigId = null;
            if (newHost.getLocalProperties() != null) {
                localConfigId = LocalConfigHelper.addLocalConfig(newHost.getLocalProperties());
            }

            host.setLocalConfigId(localConfigId);
        }
    }

    /**
     * Uses the same three cases for the SSH config. When an SSH config is kept or created, the
     * chain gets the returned id and is synced with the host's shared state.
     */
    private void updateSshConfig(HostDBModel dbHost, HostDBModel host, Host newHost, ChainingHost chainingHost, boolean sharedWithCredentials) {
        if (dbHost.hasSshConfig()) {
            if (newHost.getSshProperties() == null) {
                SshConfigIdentitySync.deleteSshRemoteConfig(dbHost.getSshConfigId());
                host.setSshConfigId(null);
            } else {
                Long id = SshConfigIdentitySync.updateHost(dbHost.getSshConfigId(), newHost.getSshProperties(), sharedWithCredentials, newHost.isShared());
                if (chainingHost != null) {
                    chainingHost.setSshConfigId(id);
                    ChainHostsSync.syncChainHosts(chainingHost, newHost.isShared());
                }

                host.setSshConfigId(id);
            }
        } else {
            Long id = null;
            if (newHost.getSshProperties() != null) {
                // For a host that had no SSH config, the passed flag is ignored. It is recomputed
                // from the host's shared state and whether the feature flag allows its credentials
                // mode.
                sharedWithCredentials = newHost.isShared() && CredentialsSharingFlags.instance.isFeatureEnabled(newHost.getCredentialsMode());
                id = SshConfigIdentitySync.saveSshProperties(newHost.getSshProperties(), newHost.isShared(), sharedWithCredentials);
                if (chainingHost != null) {
                    chainingHost.setSshConfigId(id);
                    ChainHostsSync.syncChainHosts(chainingHost, newHost.isShared());
                }
            }

            host.setSshConfigId(id);
        }
    }

    private void updateTelnetConfig(HostDBModel dbHost, HostDBModel host, Host newHost, boolean sharedWithCredentials) {
        if (dbHost.hasTelnetConfig()) {
            if (newHost.getTelnetProperties() == null) {
                TelnetIdentitySync.deleteTelnetConfig(dbHost.getTelnetConfigId());
                host.setTelnetConfigId(null);
            } else {
                host.setTelnetConfigId(TelnetIdentitySync.updateTelnetConfig(dbHost.getTelnetConfigId(), newHost.getTelnetProperties(), sharedWithCredentials, newHost.isShared()));
            }
        } else {
            Long id = null;
            if (newHost.getTelnetProperties() != null) {
                // The flag is recomputed from the host's own shared state and credentials mode.
                sharedWithCredentials = newHost.isShared() && CredentialsSharingFlags.instance.isFeatureEnabled(newHost.getCredentialsMode());
                id = TelnetIdentitySync.saveProperties(newHost.getTelnetProperties(), newHost.isShared(), sharedWithCredentials);
            }

            host.setTelnetConfigId(id);
        }
    }

    private boolean isCredentialsSharingEnabled() {
        return TermiusStorage.getInstance().canEditSharedItems();
    }

    /**
     * Scans every non-deleted chain record and parses its id list. When the host appears, the host
     * is removed and the list re-serialized, status is set to 1, and the row is written back by
     * config id. Because hostId boxes to Long, remove drops the matching value, not an index.
     * Example: ids [3, 7, 9] with host 7 become [3, 9].
     */
    private void removeHostFromChains(long hostId) {
        List<ChainHostsDBModel> items = AdapterLocator.getInstance().getChainHostsDb().getItemListWhichNotDeleted();
        for (ChainHostsDBModel item : items) {
            List<Long> hosts = ConnectionListSerializer.parseIdsToLongs(item.getChainigHosts());
            if (hosts.contains(hostId)) {
                hosts.remove(hostId);
                item.setChainigHosts(ConnectionListSerializer.longIdsToString(hosts));
                item.setStatus(1);
                AdapterLocator.getInstance().getChainHostsDb().editByConfigId(item.getSshConfigId(), item.toContentValues());
            }
        }
    }

    /**
     * A non-empty alias always wins. Otherwise user and port are read only for SSH hosts, and
     * without a user the bare address is returned. Example: user "root", address "h", port 22
     * gives "root@h:22". A null or 0 port gives "root@h".
     */
    public static String getHostDisplayName(Host host) {
        if (!TextUtils.isEmpty(host.getAlias())) {
            return host.getAlias();
        }

        String user = "";
        Integer port = 0;

        if (host.getType() == HostType.ssh) {
            user = host.getSafeSshProperties().getUser();
            port = host.getSafeSshProperties().getPort();
        }

        if (TextUtils.isEmpty(user)) {
            return host.getHost();
        }

        if (port == null || port == 0) {
            return String.format("%s@%s", user, host.getHost());
        } else {
            return String.format(Locale.ENGLISH, "%s@%s:%d", user, host.getHost(), port);
        }
    }

    // Shared hosts are left untouched and reported as saved when sharing is not available.
    private boolean saveHost(HostDBModel host) {
        if (!host.isShared() || isCredentialsSharingEnabled()) {
            return hostsApiAdapter.putItem(host) == 1;
        }
        return true;
    }

    /**
     * Tag links follow the same permission rule as saveHost.
     */
    private void applyHostTags(HostDBModel host, long hostId, List<TagDBModel> tagDBModels) {
        if (!host.isShared() || isCredentialsSharingEnabled()) {
            TagHostSaver.saveTags(hostId, tagDBModels);
        }
    }

    /**
     * Pushes the edited color schemes to each active terminal connection of this host. A
     * protocol's scheme is copied only where both the edited host and the connection carry that
     * protocol's properties. Connections with a null host id are skipped.
     */
    private void updateColorSchemes(Host host, long hostId) {
        for (ActiveConnection c : SessionManager.getInstance().getActiveTerminalConnection()) {
            if (c.getHostId() != null && c.getHostId().equals(hostId)) {
                if (host.getSshProperties() != null && c.getSshProperties() != null) {
                    c.getSshProperties().setColorScheme(host.getSshProperties().getColorScheme());
                }
                if (host.getTelnetProperties() != null && c.getTelnetProperties() != null) {
                    c.getTelnetProperties().setColorScheme(host.getTelnetProperties().getColorScheme());
                }
                if (host.getLocalProperties() != null && c.getLocalProperties() != null) {
                    c.getLocalProperties().setColorScheme(host.getLocalProperties().getColorScheme());
                }
            }
        }
    }

    /**
     * Saves the SSH, local and Telnet configs first, because their ids go into the new model. The
     * chain is synced only when an SSH config id came back. Tags are saved without the shared-host
     * check used on update.
     */
    public int addHost(Host host, ChainingHost chainingHost, List<TagDBModel> tagDBModels) {
        // The interaction date is stamped on the host before toDBModel reads it back.
        host.setInteractionDate(DateConverter.formatDate(new Date()));

        String host_credentials_mode = host.getCredentialsMode();
        boolean sharedWithCredentials = host.isShared() && Objects.equals(host_credentials_mode, "credentials_sharing");

        Long id = SshConfigIdentitySync.saveSshProperties(host.getSshProperties(), host.isShared(), sharedWithCredentials);
        Long localConfigId = LocalConfigHelper.addLocalConfig(host.getLocalProperties());
        Long telnetConfigId = TelnetIdentitySync.saveProperties(host.getTelnetProperties(), host.isShared(), sharedWithCredentials);

        if (id != null && chainingHost != null) {
            chainingHost.setSshConfigId(id);

            ChainHostsSync.syncChainHosts(chainingHost, host.isShared());
        }

        Long groupId = null;
        if (host.getGroup() != null) {
            groupId = host.getGroup().getIdInDatabase();
            // A group id of 0 or less means the group is not stored yet. It is added first, and
            // its new local id is used.
            if (groupId <= 0) {
                groupId = AdapterLocator.getInstance().getGroupDb().add(host.getGroup());
            }
        }

        HostDBModel model = host.toDBModel(id, telnetConfigId, localConfigId, groupId, host.getRecentConnectionDate(), host.getInteractionDate(), host_credentials_mode);
        model.setShared(host.isShared());
        model.setEncryptedWith(host.getEncryptedWith());
        Long hostId = hostsApiAdapter.postItem(model);
        TagHostSaver.saveTags(hostId, tagDBModels);

        // This needs the helper from the public constructor; the sync starts before analytics are
        // sent.
        syncServiceHelper.startFullSync();

        // Only hosts that are not local are reported to analytics.
        if (!host.getHostType().equals(HostLocationType.local)) {
            boolean shareHosts = TermiusStorage.getInstance().isHostsSharingEnabled();
            boolean sharedKeychain = TermiusStorage.getInstance().isKeychainSharingEnabled();
            boolean sharedSnippets = TermiusStorage.getInstance().isSnippetsSharingEnabled();

            Analytics.getInstance().reportHostCreated(host.isShared(), shareHosts, sharedKeychain, sharedSnippets);
        }
        // The stored id is narrowed to int for the return value.
        return hostId.intValue();
    }

    /**
     * Closes any SFTP session for the host first. A shared host is left fully intact when editing
     * shared items is not allowed.
     */
    public void deleteHost(final long hostId) {
        SessionManager.getInstance().disconnectHostSftpSession(hostId);

        HostDBModel item = hostsDbAdapter.getItemByLocalId(hostId);
        if (!item.isShared() || isCredentialsSharingEnabled()) {
            if (item.getSshConfigId() != null) {
                SshConfigIdentitySync.deleteSshRemoteConfig(item.getSshConfigId());
                // The host is removed from chains only when it had an SSH config.
                removeHostFromChains(hostId);
            }

            if (item.getLocalConfigId() != null) {
                LocalConfigHelper.removeLocalConfig(item.getLocalConfigId());
            }

            if (item.getTelnetConfigId() != null) {
                TelnetIdentitySync.deleteTelnetConfig(item.getTelnetConfigId());
            }


            // Tag links are found by scanning all non-deleted links, and each one whose host id
            // matches is deleted through the API.
            List<TagHostDBModel> tagHostDbModels = tagHostDbAdapter.getItemListWhichNotDeleted();
            for (TagHostDBModel tagHost : tagHostDbModels) {
                if (tagHost.getHostId() == hostId) {
                    tagHostApiAdapter.deleteItem(tagHost);
                }
            }

            hostsApiAdapter.deleteItem(item);
        }
    }

    /**
     * Collects the host's current tags through tag-host links. The query text becomes, for host 5,
     * "host_id=5 AND status!=2". It then updates with no chain, so chain-host lists are left as
     * stored. A full sync starts only if the update succeeded; it uses the locator's helper, not
     * the field.
     */
    public boolean updateHost(Host host) {
        long hostId = host.getId();
        List<TagHostDBModel> tagHostDBModels = AdapterLocator.getInstance()
                                               .getTagHostDb()
                                               .getItemList(String.format("%s=%s AND %s!=%s",
                                                       "host_id",
                                                       hostId,
                                                       "status",
                                                       2));
        List<TagDBModel> tagDBModels = new ArrayList<>();
        for (TagHostDBModel tagHostDBModel : tagHostDBModels) {
            TagDBModel tag = (TagDBModel) AdapterLocator.getInstance()
                    .getTagDb()
                    .getItemByLocalId(tagHostDBModel.getTagId());
            tagDBModels.add(tag);
        }

        boolean isUpdated = updateHostWithChain(host, null, tagDBModels);

        if (isUpdated) {
            AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();

        }
        return isUpdated;
    }

    /**
     * Throws when no stored host exists. The model is patched from the stored host, stamped with a
     * new interaction date and the current credentials mode. Configs are then reconciled by
     * location type: local hosts touch only the local config, remote hosts touch SSH and Telnet,
     * and any other type touches none.
     */
    public boolean updateHostWithChain(Host host, ChainingHost chainingHost, List<TagDBModel> tagDBModels) {
        long hostId = host.getId();
        HostDBModel oldHost = hostsDbAdapter.getItemByLocalId(hostId);
        if (oldHost == null) {
            // HostNotFoundException is thrown as is, even though this method declares no checked
            // exception.
            throw sneakyThrow(new HostNotFoundException("Old Host DB is not found"));
        }

        boolean sharedWithCredentials = host.isShared() && Objects.equals(host.getCredentialsMode(), "credentials_sharing");

        HostDBModel dbModel = host.patchHostDBModel(oldHost);
        dbModel.setInteractionDate(DateConverter.formatDate(new Date()));
        dbModel.setCredentialsMode(host.getCredentialsMode());

        if (host.getHostType() == HostLocationType.local) {
            updateLocalConfig(oldHost, dbModel, host);
        } else if (host.getHostType() == HostLocationType.remote) {
            updateSshConfig(oldHost, dbModel, host, chainingHost, sharedWithCredentials);
            updateTelnetConfig(oldHost, dbModel, host, sharedWithCredentials);
        }

        // Open connections are updated before the save, so they change even when the save reports
        // failure.
        updateColorSchemes(host, hostId);

        // Tags are applied only after a successful save; for a shared host that cannot be edited,
        // saveHost reports true while nothing is written.
        boolean isUpdated = saveHost(dbModel);
        if (isUpdated) {
            applyHostTags(dbModel, hostId, tagDBModels);
        }

        return isUpdated;
    }

    // Throws the given exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at run time and the Throwable is thrown as
        // given. The RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
