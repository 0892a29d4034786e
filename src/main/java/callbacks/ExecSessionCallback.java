/*
 * Receives a command's whole output and its exit status together in one call.
 */
package callbacks;

/** Receives the output and the exit status of a command run without a terminal. */
public interface ExecSessionCallback {
    void onFinished(String output, int exitStatus);
}
