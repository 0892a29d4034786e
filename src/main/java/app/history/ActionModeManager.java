/*
 * startActionMode does not keep the mode it opens. The field is set only by onActionModeCreated
 * and cleared only by onActionModeDestroyed, so the callback must forward both calls for
 * isActionModeActive to be right.
 */
package app.history;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

/**
 * Holds a list screen's multiselect action mode: started from the activity, remembered when the
 * callback reports it created, and forgotten when it is destroyed.
 */
public class ActionModeManager {

    private ActionMode actionMode;

    public boolean isActionModeActive() {
        return actionMode != null;
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    public void startActionMode(AppCompatActivity activity, ActionMode.Callback callback) {
        activity.startSupportActionMode(callback);
    }

    /** A menu resource of 0 leaves the action mode's own menu empty. */
    public void onActionModeCreated(ActionMode mode, Menu menu, int menuRes) {
        actionMode = mode;
        if (menuRes != 0) {
            mode.getMenuInflater().inflate(menuRes, menu);
        }
    }

    public void onActionModeDestroyed() {
        actionMode = null;
    }

    /**
     * This does not clear the field itself; it stays set until the callback's destroy hook calls
     * onActionModeDestroyed.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
