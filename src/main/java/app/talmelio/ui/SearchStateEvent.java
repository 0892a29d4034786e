/*
 * Carries one immutable flag in inverted sense: true means search closed, so receivers restore
 * what they hid.
 */
package app.talmelio.ui;

/**
 * Posted on the event bus when a list's search view opens (false) or closes (true), so the
 * screens around the list can hide or bring back what search covers.
 */
public class SearchStateEvent {
    public final boolean searchClosed;

    public SearchStateEvent(boolean searchClosed) {
        this.searchClosed = searchClosed;
    }
}
