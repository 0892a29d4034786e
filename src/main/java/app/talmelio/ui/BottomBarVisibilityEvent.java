/*
 * A one-flag message; visible is final, so every receiver sees the value it was posted with.
 */
package app.talmelio.ui;

/** Posted on the event bus when a screen wants the bottom navigation shown (true) or hidden (false). */
public class BottomBarVisibilityEvent {

    public final boolean visible;

    public BottomBarVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
