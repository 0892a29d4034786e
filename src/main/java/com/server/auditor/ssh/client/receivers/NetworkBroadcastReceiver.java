/*
 * Turns each connectivity broadcast into one of two listener calls. It decides by asking
 * ConnectivityManager for the active network when the broadcast arrives, not by reading the
 * intent.
 */
package com.server.auditor.ssh.client.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import navcontracts.NetworkStateListener;

/** Hands the connectivity broadcasts on to its listener as network available or lost. */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    /**
     * Null until set; while null, broadcasts are dropped.
     */
    private NetworkStateListener networkStateListener;

    public void setNetworkStateListener(NetworkStateListener networkStateListener) {
        this.networkStateListener = networkStateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once into a local, so the null check and the later call use the same listener.
        NetworkStateListener listener = networkStateListener;
        if (listener == null) {
            return;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service counts the same as having no active network.
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // Any other case is reported as lost, including a network that exists but is still
        // connecting.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            listener.onNetworkAvailable();
        } else {
            listener.onNetworkLost();
        }
    }
}
