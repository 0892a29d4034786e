package events;

/** Posted when the app comes back to the foreground: the background timeout is cancelled. */
public class StopBackgroundEvent {
}
