/*
 * ListItem subclass that always passes 3 and null to the superclass constructor.
 */
package app.evletec;

public final class ThreeActionSheet extends ListItem {
    public ThreeActionSheet() {
        super(3, null);
    }
}
