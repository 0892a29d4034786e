/*
 * Each callback receives the int id of the session it reports on.
 */
package sessions;

/** Told how the start of a session went. */
public interface SessionCallback {
    void onSessionConnected(int sessionId);

    void onSessionFailed(int sessionId, String message);
}
