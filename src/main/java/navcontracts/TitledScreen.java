/*
 * A one-method contract: implementers return their title as an int id rather than as text.
 */
package navcontracts;

/** A screen of the drawer that names its title. */
public interface TitledScreen {

    int getTitleResId();
}
