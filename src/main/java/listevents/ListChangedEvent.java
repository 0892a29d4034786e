/*
 * An immutable one-flag message: the flag is set once in the constructor and read directly from
 * the public field.
 */
package listevents;

/** Posted on the event bus when a list screen has shown new rows; isEmpty tells whether none are left. */
public class ListChangedEvent {

    public final boolean isEmpty;

    public ListChangedEvent(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }
}
