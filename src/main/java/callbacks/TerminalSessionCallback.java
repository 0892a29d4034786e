/*
 * Receives a terminal session's output in chunks, and a notice when the session closes.
 */
package callbacks;

/** Receives what a terminal session's remote shell prints, and its end. */
public interface TerminalSessionCallback {
    void onOutput(byte[] data, int length);

    void onClosed();
}
