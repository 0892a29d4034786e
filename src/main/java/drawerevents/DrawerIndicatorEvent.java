/*
 * Immutable: enabled is fixed at construction, so a posted instance reads the same to every
 * subscriber.
 */
package drawerevents;

/** Posted on the EventBus to unlock (enabled) or lock closed the main navigation drawer. */
public class DrawerIndicatorEvent {

    public final boolean enabled;

    public DrawerIndicatorEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
