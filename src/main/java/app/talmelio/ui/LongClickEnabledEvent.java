/*
 * A one-flag immutable message; receivers act on enabled alone, since the event names no screen or
 * list.
 */
package app.talmelio.ui;

/**
 * Posted on the event bus to switch long clicks on the lists off while a detail screen covers
 * them (false) and back on when it goes away (true).
 */
public class LongClickEnabledEvent {
    public final boolean enabled;

    public LongClickEnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
