package app.talmelio.ui;

/** Posted on the event bus when a list screen shows (true) or hides (false) the bottom app bar. */
public class BottomBarVisibilityEvent {

    public final boolean isVisible;

    public BottomBarVisibilityEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
