package com.server.auditor.ssh.client.synchronization;

import android.content.Context;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;

/**
 * The app's entry to cloud sync, built once per process from the application context.
 */
public class SyncServiceHelper {
    private final Context mContext;

    public SyncServiceHelper(Context context) {
        mContext = context;
    }

    /**
     * Whether personal keys and identities go to the cloud too (the "sync identities" setting, on
     * by default). When off, only shared ones and those shared data points at are synced.
     */
    public static boolean isIdentitySynced() {
        return TermiusStorage.getInstance().getPreferences().getBoolean(
                TermiusApplication.getTermiusAppContext().getString(R.string.settings_key_sync_identities), true);
    }
}
