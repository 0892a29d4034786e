/*
 * Immutable carrier of one flag, fixed when the event is built and read straight from the field.
 */
package events;

/** Posted when the quick connect screen's view is made (false) or torn down (true). */
public class QuickConnectStateEvent {
    public final boolean viewDestroyed;

    public QuickConnectStateEvent(boolean viewDestroyed) {
        this.viewDestroyed = viewDestroyed;
    }
}
