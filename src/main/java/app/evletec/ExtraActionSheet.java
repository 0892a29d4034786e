/*
 * ListItem subclass that always passes 6 and null to the superclass constructor.
 */
package app.evletec;

public final class ExtraActionSheet extends ListItem {
    public ExtraActionSheet() {
        super(6, null);
    }
}
