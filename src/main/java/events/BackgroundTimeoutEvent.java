/*
 * Immutable carrier of one timeout value, fixed when the event is built.
 */
package events;

/** Posted when the app goes to the background: sessions are closed after {@code timeout} ms (negative: never). */
public class BackgroundTimeoutEvent {
    public final long timeout;

    public BackgroundTimeoutEvent(long timeout) {
        this.timeout = timeout;
    }
}
