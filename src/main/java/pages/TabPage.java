/*
 * Implementers receive visibility callbacks and action ids and supply a string resource title.
 */
package pages;

/** A page that can be shown and hidden in place, with a title and actions of its own. */
public interface TabPage {
    boolean handleAction(int action);

    void onShown();

    void onHidden();

    int getTitleResId();
}
