/*
 * Clears this device's account state in one pass. Every table in DatabaseHelper.TABLES is emptied
 * through the content resolver. The sync helper is then reloaded, the stored API key, key pair,
 * team owner key and plan are nulled, and the logged-out flag is set. Analytics is signed out
 * last. forceLogout is the same logout with nothing kept back.
 */
package logout;

import android.content.ContentResolver;
import android.content.Context;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

import analytics.Analytics;
import app.di.AdapterLocator;
import apikeys.ApiKeyStorage;

/**
 * Signs the user out on this device once the server side is done: the synced data is removed from
 * the local database with the time of the last sync (the next sign-in's sync brings every record),
 * the API key, personal key pair and the public key the team key came with are forgotten and the
 * account is marked logged out (which the screens observing the login state follow).
 */
public final class LogoutHelper {

    private LogoutHelper() {
    }

    /** The server ended the session on its own (FORCE_LOGOUT): a logout that keeps nothing back. */
    public static void forceLogout(Context context) {
        // false means biometric key rows are deleted along with every other row.
        logout(context, false);
    }

    /**
     * Biometric keys live in this device's keystore and are not synced, so the user may keep them:
     * with keepBiometricKeys their rows stay in the key table, every other row goes.
     */
    public static void logout(Context context, boolean keepBiometricKeys) {
        ContentResolver resolver = context.getContentResolver();
        for (String table : DatabaseHelper.TABLES) {
            // Only the SSH key table is filtered. With keepBiometricKeys, rows whose biometric
            // alias is set survive. In every other table, and in this one when the flag is false,
            // the null selection deletes all rows.
            if (keepBiometricKeys && DatabaseHelper.TABLE_SSH_KEY.equals(table)) {
                resolver.delete(DatabaseProvider.tableUri(table),
                        SshKeyDBModel.BIOMETRIC_ALIAS + " IS NULL", null);
            } else {
                resolver.delete(DatabaseProvider.tableUri(table), null, null);
            }
        }

        AdapterLocator.getInstance().getSyncServiceHelper().reloadAllData(false);
        TermiusStorage storage = TermiusStorage.getInstance();
        storage.getKeyValueStorage().putBytes(ApiKeyStorage.KEY_API_KEY, null);
        storage.setPublicKey(null);
        storage.setPrivateKey(null);
        storage.setTeamOwnerPublicKey(null);
        storage.setSubscriptionType(null);
        // Set only after the rows and keys are cleared, so anything reacting to the flag finds
        // them already gone.
        storage.setLoggedOut(true);

        Analytics.getInstance().signOut();
    }
}
