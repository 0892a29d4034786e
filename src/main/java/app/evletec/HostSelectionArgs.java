package app.evletec;

/**
 * The row (type 4) that opens the host selection of a picker list.
 */
public final class HostSelectionArgs extends ListItem {
    public HostSelectionArgs() {
        super(4);
    }
}
