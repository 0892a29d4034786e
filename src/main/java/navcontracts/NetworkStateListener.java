/*
 * Two callbacks, one for each change of network availability.
 */
package navcontracts;

/** Told when the device gets or loses its network connection. */
public interface NetworkStateListener {

    void onNetworkAvailable();

    void onNetworkLost();
}
