package app.evletec;

/**
 * One row of a host-style list; its view type picks the row's holder in the adapters.
 */
public abstract class ListItem {

    private final int viewType;

    protected ListItem(int viewType) {
        this.viewType = viewType;
    }

    /** The second argument is the unused marker of a sealed-class constructor; it is ignored. */
    protected ListItem(int viewType, Object unusedMarker) {
        this(viewType);
    }

    public int getViewType() {
        return viewType;
    }
}
