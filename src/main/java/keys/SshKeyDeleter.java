/*
 * Deletes a stored SSH key along with everything tied to it. Identities that point at the key are
 * detached and re-saved through the identity API adapter. The key's keystore entry is removed if
 * it has a biometric alias, and the key and each of its certificates are deleted through the API
 * adapters. The selection listener is then told which kind of entity was removed from which
 * storage. deleteKey is the entry point: if remote hosts use the key, it lists them in a dialog
 * and deletes only after the user confirms.
 */
package keys;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshCertificateApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshKeyApiAdapter;

import app.di.AdapterLocator;
import app.keychain.SelectionListener;
import dialogs.DialogBuilder;
import logging.ErrorLogger;
import dialogs.HostListDialog;
import analytics.AnalyticsEvents.EntityType;
import analytics.AnalyticsEvents.SelectionSource;
import sshkeys.SshKeyModel;
import app.hosttype.HostLocationType;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.List;

public class SshKeyDeleter {

    private final SshKeyDBAdapter sshKeyDbAdapter;
    private final SshKeyApiAdapter sshKeyApiAdapter;
    private final SshCertificateDBAdapter sshCertificateDbAdapter;
    private final SshCertificateApiAdapter sshCertificateApiAdapter;
    /**
     * Used only as the context for the host-list confirmation dialog built in deleteKey.
     */
    private final DialogBuilder context;

    /**
     * Stays null until setDeleteCallback runs; deleteSshKey calls it with no null check whenever
     * its flag is true, and the confirm path always passes true.
     */
    private SshKeyDeleter.DeleteCallback deleteCallback;

    public SshKeyDeleter(DialogBuilder context) {
        AdapterLocator adapterLocator = AdapterLocator.getInstance();
        sshKeyDbAdapter = adapterLocator.getSshKeyDb();
        sshKeyApiAdapter = adapterLocator.getSshKeyApi();
        sshCertificateDbAdapter = adapterLocator.getSshCertificateDb();
        sshCertificateApiAdapter = adapterLocator.getSshCertificateApi();
        this.context = context;
    }

    /**
     * A null alias means the key has no keystore entry, so nothing happens. A KeyStoreException is
     * logged and swallowed so the rest of the deletion still runs.
     */
    private void deleteKeystoreEntry(String entryId) {
        KeyStore keyStore = ((TermiusApplication)TermiusApplication.getInstance()).getKeyStore();
        if (entryId != null) {
            try {
                keyStore.deleteEntry(entryId);
            } catch (KeyStoreException e) {
                ErrorLogger.instance.logException(e);
            }
        }
    }

    /**
     * Groups every host by the database id of the SSH key in its identity, then returns only the
     * group for keyId. When no host uses the key it returns null, not an empty list. Hosts that
     * are not remote get a null identity and are never counted.
     */
    private List<Host> getHostsUsingKey(int keyId) {
        SparseArray<List<Host>> hostByKeyId = new SparseArray<>();

        HostsDBAdapter hostsDBAdapter = AdapterLocator.getInstance().getHostsDb();
        List<Host> allHosts = hostsDBAdapter.getItemsForBaseAdapter();

        Identity auth;
        for (Host host : allHosts) {
            if (host.getHostType() == HostLocationType.remote) {
                auth = host.getSafeSshProperties().getIdentity();
            } else {
                auth = null;
            }
            if (auth != null && auth.getSshKey() != null) {
                // The long database id is narrowed to int here, and keyId is an int, so matching
                // is done on the int values.
                int id = (int) auth.getSshKey().getIdInDatabase();
                List<Host> hosts = hostByKeyId.get(id);
                if (hosts == null) {
                    hosts = new ArrayList<>();
                    hostByKeyId.put(id, hosts);
                }
                hosts.add(host);
            }
        }

        // For example, if hosts A and B both use key 7, keyId 7 gives [A, B] and keyId 8 gives
        // null.
        List<Host> hosts = hostByKeyId.get(keyId);

        return hosts;
    }

    /**
     * Defaults to true when the flag was never stored; it only decides whether a biometric key is
     * reported with the SEPKEY storage type.
     */
    private boolean isHardwareKeyStorageAvailable() {
        return TermiusStorage.getInstance().getPreferences().getBoolean("is_hardware_key_storage_available", true);
    }

    /**
     * Both buttons come here. Only the positive one deletes, and that path always fires the delete
     * callback and starts a full sync.
     */
    private void onDeleteConfirmed(SshKeyModel sshKeyModel, SelectionListener selectionListener, DialogInterface dialog, int which) {
        // The negative button also comes here, so the button code is checked. The full sync starts
        // only after the local deletion has returned.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            deleteSshKey(sshKeyModel.getId(), true, selectionListener);
            AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
        }
        // Both cancel and dismiss run whichever button was pressed.
        dialog.cancel();
        dialog.dismiss();
    }

    /**
     * Deletes without asking. Every non-deleted identity holding this key id has both its SSH key
     * id and its biometric key id cleared and is saved again, so none keeps a reference to the
     * removed key.
     */
    public void deleteSshKey(long localId, boolean isShowDeleteCallback, SelectionListener selectionListener) {
        List<IdentityDBModel> identityDBModels = AdapterLocator.getInstance().getIdentityDb().getItemListWhichNotDeleted();
        for (IdentityDBModel identityDBModel : identityDBModels) {
            if (identityDBModel.getSshKeyId() != null && identityDBModel.getSshKeyId().equals(localId)) {
                identityDBModel.setSshKeyId(null);
                identityDBModel.setBiometricKeyId(null);
                AdapterLocator.getInstance().getIdentityApi().putItem(identityDBModel);
            }
        }
        final SshKeyDBModel keyModel = sshKeyDbAdapter.getItemByLocalId(localId);
        // Certificates are read before the key is deleted. This list only drives the check further
        // down, while the loop queries the certificates again.
        final List<SshCertificateDBModel> certificates = sshCertificateDbAdapter.getCertificatesBySshKeyId(keyModel.getIdInDatabase());

        SharedPreferences preferences = TermiusStorage.getInstance().getPreferences();
        // The identity sync setting defaults to on, giving CLOUD; off gives LOCAL. Example: a
        // biometric key with sync off and no stored hardware flag starts as LOCAL and is then
        // overridden to SEPKEY.
        boolean isCloudSync = preferences.getBoolean(TermiusApplication.getInstance().getString(R.string.settings_key_sync_identities), true);
        boolean isBiometricKey = keyModel.getBiometricAlias() != null;

        SelectionSource storageType = isCloudSync ? SelectionSource.CLOUD : SelectionSource.LOCAL;
        EntityType keyType = isBiometricKey? EntityType.BIOMETRIC_KEY : EntityType.SSH_KEY;

        if (isBiometricKey && isHardwareKeyStorageAvailable()) {
            storageType = SelectionSource.SEPKEY;
        }

        deleteKeystoreEntry(keyModel.getBiometricAlias());

        sshKeyApiAdapter.deleteItem(keyModel);

        // The key removal is reported once with its own type. Certificate removal is reported once
        // in total, after the loop, and only if the earlier list was not empty.
        selectionListener.onSelectionChanged(storageType, keyType);
        for (SshCertificateDBModel certificate : sshCertificateDbAdapter.getCertificatesBySshKeyId(keyModel.getIdInDatabase())) {
            sshCertificateApiAdapter.deleteItem(certificate);
        }

        if (!certificates.isEmpty()) {
            selectionListener.onSelectionChanged(storageType, EntityType.SSH_CERTIFICATE);
        }

        // Throws NullPointerException here if the flag is true and no callback was set.
        if (isShowDeleteCallback) {
            deleteCallback.onDeleted();
        }
    }

    public SshKeyDeleter.DeleteCallback getDeleteCallback() {
        return deleteCallback;
    }

    public void setDeleteCallback(SshKeyDeleter.DeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    /**
     * A null model throws IllegalArgumentException. With no host using the key, deletion happens
     * at once with the caller's flag. Otherwise the method only shows the dialog and returns, and
     * nothing is deleted until the positive button is pressed.
     */
    public void deleteKey(final SshKeyModel sshKeyModel, boolean isShowDeleteCallback, final SelectionListener selectionListener) {
        if (sshKeyModel == null) {
            throw new IllegalArgumentException("I can not delete null ssh key");
        }
        List<Host> hosts = getHostsUsingKey(sshKeyModel.getId());
        if (hosts == null || hosts.isEmpty()) {
            deleteSshKey(sshKeyModel.getId(), isShowDeleteCallback, selectionListener);
        } else {
            HostListDialog dialog = new HostListDialog(context);

            final SshKeyDeleter parent = this;
            // One listener serves both buttons; onDeleteConfirmed tells them apart by the button
            // code it receives.
            DialogInterface.OnClickListener commonOnClickListener = (d, w) -> parent.onDeleteConfirmed(sshKeyModel, selectionListener, d, w);

            dialog.setup(sshKeyModel.getLabel(), hosts)
                    .setPositiveButton(R.string.ok, commonOnClickListener)
                    .setNegativeButton(R.string.cancel, commonOnClickListener)
                    .create()
                    .show();
        }
    }

    /**
     * Receives notice after deleteSshKey has finished all deletions and listener calls, and only
     * when the callback flag was true.
     */
    public interface DeleteCallback {
        void onDeleted();
    }
}
