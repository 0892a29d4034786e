package connectionevents;

/**
 * Posted on the EventBus when the list of open connections changed outside the screen that shows
 * it; subscribers reload their counters and lists.
 */
public class ConnectionsUpdatedEvent {
}
