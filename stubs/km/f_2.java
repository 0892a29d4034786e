// Stand-in for the feature-flag SDK (Split), whose R8-renamed classes the app calls and which is not
// served here. It talks to no server: the client is ready as soon as it is made.
package km;

/** Stands in for the SDK's client events (SplitEvent). */
public enum f_2 {
    SDK_READY,
    SDK_READY_TIMED_OUT
}
