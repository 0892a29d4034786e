/*
 * getFidoKeyFlow emits the current connection state at once, then Online or Offline as the default
 * network comes and goes, dropping repeated values. Collecting the flow registers a network
 * callback, and ending the collection unregisters it. Idle is never emitted by this flow.
 */
package com.server.auditor.ssh.client.interactors

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Whether a FIDO2 key can be registered now: the FIDO2 API checks the app's link with the relying
 * party over the network, so the flow follows the device's default network.
 */
class WebAuthnKeyInteractor(context: Context) {

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    sealed class State {
        /** Not known yet. */
        object Idle : State()
        object Online : State()
        object Offline : State()
    }

    fun getFidoKeyFlow(): Flow<State> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(State.Online)
            }

            override fun onLost(network: Network) {
                trySend(State.Offline)
            }
        }
        // This gives the first value before any callback fires, and a null info counts as Offline.
        val networkInfo = connectivityManager.activeNetworkInfo
        trySend(if (networkInfo != null && networkInfo.isConnected) State.Online else State.Offline)
        // Registering calls onAvailable right away when a default network exists. The second
        // Online that follows is dropped by distinctUntilChanged.
        connectivityManager.registerDefaultNetworkCallback(callback)
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
