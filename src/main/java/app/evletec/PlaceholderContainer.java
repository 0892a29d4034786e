package app.evletec;

/**
 * A placeholder row (type 5) that stands in a list while its content is not there yet.
 */
public final class PlaceholderContainer extends ListItem {
    public PlaceholderContainer() {
        super(5);
    }
}
