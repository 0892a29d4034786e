/*
 * A list row of view type 9 that holds no data of its own.
 */
package app.evletec;

public final class EmptyContainer extends ListItem {

    public EmptyContainer() {
        super(9);
    }
}
