/*
 * Sets the action bar title from the screen's string resource id; with a null action bar every
 * update does nothing and the screen is not read.
 */
package actionbar;

import androidx.appcompat.app.ActionBar;

import navcontracts.TitledScreen;

/** Shows the open screen's title in the action bar. */
public class ActionBarController {

    private final ActionBar actionBar;

    public ActionBarController(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void updateTitle(TitledScreen screen) {
        if (actionBar != null) {
            actionBar.setTitle(screen.getTitleResId());
        }
    }
}
