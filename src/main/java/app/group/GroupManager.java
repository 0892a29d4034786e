/*
 * Creates, updates and deletes host groups through the group database and API adapters. Saving and
 * updating first store, change or remove the group's SSH and Telnet configs, and for SSH the
 * chain-host list. The resulting config ids are written onto the group before it is posted or put.
 * Deletion walks the group tree depth first, removing hosts, subgroups and configs. One full sync
 * is then started and the item id is passed to the callback.
 */
package app.group;

import android.content.Context;
import android.content.DialogInterface;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;
import com.server.auditor.ssh.client.synchronization.api.adapters.GroupApiAdapter;

import app.di.AdapterLocator;
import dialogs.HostListDialog;
import app.evletec.ConnectionActionHandler;
import app.sharing.util.CredentialsModeResolver;
import app.snippets.SnippetRunFragment;
import dialogs.DialogBuilder;

import java.util.List;
import java.util.Objects;

import analytics.Analytics;

import vault.sharing.CredentialsSharingFlags;

/**
 * Extends HostManager for its adapters and deleteHost. The private constructor runs the
 * no-argument HostManager constructor, so the inherited sync helper stays unset; this class uses
 * syncServiceHelper2 instead.
 */
public class GroupManager extends HostManager {
    private ConnectionActionHandler.FinishedListener callback;
    private final GroupDBAdapter groupDbAdapter2;
    private final GroupApiAdapter groupApiAdapter;
    private SyncServiceHelper syncServiceHelper2;

    private final CredentialsModeResolver credentialsModeResolver = new CredentialsModeResolver();

    private final Context context;

    private GroupManager(Context context) {
        this.context = context;

        this.groupDbAdapter2 = AdapterLocator.getInstance().getGroupDb();
        this.groupApiAdapter = AdapterLocator.getInstance().getGroupApi();
    }

    public GroupManager(Context context, ConnectionActionHandler.FinishedListener callback, SyncServiceHelper syncServiceHelper) {
        this(context);
        this.callback = callback;
        this.syncServiceHelper2 = syncServiceHelper;
    }

    /**
     * Compares the stored group (dbGroup) with the edited one. An existing config is deleted when
     * the edit drops it; otherwise it is updated and the returned id is kept. With no existing
     * config, a new one is saved only if the edit has one. The chain is synced only when an SSH
     * config is kept or created. The final id, possibly null, is written back onto group.
     */
    private void updateSshConfig(GroupDBModel dbGroup, GroupDBModel group, ChainingHost chainingHost, boolean sharedWithCredentials) {
        if (dbGroup.getSshConfigId() != null) {
            if (group.getSshConfig() == null) {
                group.setSshConfigId(null);
                SshConfigIdentitySync.deleteSshRemoteConfig(dbGroup.getSshConfigId());
            } else {
                Long id = SshConfigIdentitySync.updateHost(dbGroup.getSshConfigId(), group.getSshConfig(), sharedWithCredentials, group.isShared());
                if (chainingHost != null) {
                    chainingHost.setSshConfigId(id);
                    ChainHostsSync.syncChainHosts(chainingHost, group.isShared());
                }
                group.setSshConfigId(id);
            }
        } else {
            Long id = null;
            if (group.getSshConfig() != null) {
                // For a new config the passed flag is replaced. Credentials are shared only when
                // the group is shared and the feature flag allows the mode the resolver picks for
                // this group.
                sharedWithCredentials = group.isShared() && CredentialsSharingFlags.instance.isFeatureEnabled(credentialsModeResolver.getGroupCredentialsMode(group));
                id = SshConfigIdentitySync.saveSshProperties(group.getSshConfig(), group.isShared(), sharedWithCredentials);

                if (chainingHost != null) {
                    chainingHost.setSshConfigId(id);
                    ChainHostsSync.syncChainHosts(chainingHost, group.isShared());
                }
            }
            group.setSshConfigId(id);
        }
    }

    /**
     * Follows the same three cases as updateSshConfig, applied to the Telnet config and without
     * chain hosts.
     */
    private void updateTelnetConfig(GroupDBModel dbGroup, GroupDBModel group, boolean sharedWithCredentials) {
        if (dbGroup.getTelnetConfigId() != null) {
            if (group.getTelnetConfig() == null) {
                group.setTelnetConfigId(null);
                TelnetIdentitySync.deleteTelnetConfig(dbGroup.getTelnetConfigId());
            } else {
                group.setTelnetConfigId(TelnetIdentitySync.updateTelnetConfig(dbGroup.getTelnetConfigId(), group.getTelnetConfig(), sharedWithCredentials, group.isShared()));
            }
        } else {
            Long id = null;
            if (group.getTelnetConfig() != null) {
                sharedWithCredentials = group.isShared() && CredentialsSharingFlags.instance.isFeatureEnabled(credentialsModeResolver.getGroupCredentialsMode(group));
                id = TelnetIdentitySync.saveProperties(group.getTelnetConfig(), group.isShared(), sharedWithCredentials);
            }
            group.setTelnetConfigId(id);
        }
    }

    /**
     * Deletes bottom up. Each host in the group is first deselected from snippet runs and then
     * removed with the inherited deleteHost. Each subgroup is deleted by recursion. The group's
     * own SSH and Telnet configs follow, and the group record goes last. The recursion goes one
     * call deeper per nesting level.
     */
    private void deleteGroupRecursive(GroupDBModel group) {
        List<HostDBModel> groupHosts = hostsDbAdapter.getItemsListByGroupId(group.getIdInDatabase());
        {
            for(HostDBModel model: groupHosts) {
                SnippetRunFragment.deselectHostId(model.getIdInDatabase());
                deleteHost(model.getIdInDatabase());
            }
        }

        List<GroupDBModel> groupDbModels = groupDbAdapter2.getItemsListByGroupId(group.getIdInDatabase());
        {
            for(GroupDBModel model: groupDbModels) {
                deleteGroupRecursive(model);
            }
        }

        if (group.getSshConfigId() != null) {
            SshConfigIdentitySync.deleteSshRemoteConfig(group.getSshConfigId());
        }

        if (group.getTelnetConfigId() != null) {
            TelnetIdentitySync.deleteTelnetConfig(group.getTelnetConfigId());
        }

        groupApiAdapter.deleteItem(group);
    }

    /**
     * For the positive button, each group is reported to analytics and then deleted. A single full
     * sync starts after the loop, and itemId goes to the callback. The dialog is closed whichever
     * button was pressed.
     */
    private void onDeleteConfirmed(List<GroupDBModel> groups, Long itemId, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            for (GroupDBModel group : groups) {
                Analytics.getInstance().reportGroupDeleted(group.getIdOnServer(),
                        group.isShared(),
                        TermiusStorage.getInstance().isHostsSharingEnabled(),
                        TermiusStorage.getInstance().isKeychainSharingEnabled(),
                        TermiusStorage.getInstance().isSnippetsSharingEnabled());
                deleteGroupRecursive(group);
            }
            syncServiceHelper2.startFullSync();
            this.callback.onResult(itemId);
        }

        dialog.cancel();
        dialog.dismiss();
    }

    /**
     * Without confirmation, the positive-button work runs at once. The callback is called without
     * a null check here, unlike in notifyGroupDeleted.
     */
    public void deleteGroups(final List<GroupDBModel> groups, final Long itemId, boolean showConfirmation) {
        if (showConfirmation) {
            // The same listener serves both buttons; only the positive one deletes.
            DialogInterface.OnClickListener listener = (dialog, which) -> onDeleteConfirmed(groups, itemId, dialog, which);
            new HostListDialog(new DialogBuilder(context))
                    .createBuilder()
                    .setPositiveButton(R.string.ok, listener)
                    .setNegativeButton(R.string.cancel, listener)
                    .create()
                    .show();

        } else {
            for (GroupDBModel group : groups) {
                Analytics.getInstance().reportGroupDeleted(group.getIdOnServer(),
                        group.isShared(),
                        TermiusStorage.getInstance().isHostsSharingEnabled(),
                        TermiusStorage.getInstance().isKeychainSharingEnabled(),
                        TermiusStorage.getInstance().isSnippetsSharingEnabled());
                deleteGroupRecursive(group);
            }
            syncServiceHelper2.startFullSync();
            this.callback.onResult(itemId);
        }
    }

    /**
     * Deletes nothing; it only reports and syncs. The callback is optional, and the full sync
     * starts either way.
     */
    public void notifyGroupDeleted(Long itemId) {
        if (this.callback != null) {
            this.callback.onResult(itemId);
        }
        syncServiceHelper2.startFullSync();
    }

    /**
     * A shared group is written only when storage allows editing shared items; otherwise the put
     * is skipped without any signal.
     */
    private void putGroupIfAllowed(GroupDBModel group) {
        if (!group.isShared() || TermiusStorage.getInstance().canEditSharedItems()) {
            groupApiAdapter.putItem(group);
        }
    }

    /**
     * Copies the server id and update time from the stored record onto the edited group, so the
     * put targets the same server item. Then it reconciles configs and puts the group. Returns the
     * unchanged local id. The flag passed for existing configs is true only for a shared group
     * whose mode string is "credentials_sharing".
     */
    Long updateGroup(GroupDBModel group, ChainingHost chainingHost) {
        long id = group.getIdInDatabase();
        GroupDBModel dbGroup = groupDbAdapter2.getItemByLocalId(id);
        boolean isShared = dbGroup.isShared();
        group.setIdOnServer(dbGroup.getIdOnServer());
        group.setUpdatedAtTime(dbGroup.getUpdatedAtTime());

        boolean sharedWithCredentials = group.isShared() && "credentials_sharing".equals(group.getCredentialsMode());
        updateSshConfig(dbGroup, group, chainingHost, sharedWithCredentials);
        updateTelnetConfig(dbGroup, group, sharedWithCredentials);
        putGroupIfAllowed(group);

        return group.getIdInDatabase();
    }

    /**
     * Saves the SSH and Telnet configs first so their ids can be stored on the group. The property
     * objects are passed as they are, null included. The chain is synced only when an SSH config
     * id comes back. Returns whatever postItem returns for the new group.
     */
    long saveGroup(GroupDBModel group, ChainingHost chainingHost) {
        SshProperties sshProperties = group.getSshConfig();
        TelnetProperties telnetProperties = group.getTelnetConfig();
        String host_credentials_mode = group.getCredentialsMode();
        boolean sharedWithCredentials = group.isShared() && Objects.equals(host_credentials_mode, "credentials_sharing");

        Long id = SshConfigIdentitySync.saveSshProperties(sshProperties, group.isShared(), sharedWithCredentials);
        Long telnetPropertiesId = TelnetIdentitySync.saveProperties(telnetProperties, group.isShared(), sharedWithCredentials);

        if (id != null && chainingHost != null) {
            chainingHost.setSshConfigId(id);
            ChainHostsSync.syncChainHosts(chainingHost, group.isShared());
        }

        group.setSshConfigId(id);
        group.setTelnetConfigId(telnetPropertiesId);

        return groupApiAdapter.postItem(group);
    }
}
