/*
 * Receives the id of a queued session once that session has started.
 */
package callbacks;

/** Told the id under which a queued terminal session was started. */
public interface StartSessionCallback {
    void onStarted(int sessionId);
}
