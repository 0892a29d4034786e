/*
 * Abstract class that declares nothing, so it cannot be instantiated.
 */
package app.talmelio.ui;

public abstract class PlaceholderScreenThree {
}
