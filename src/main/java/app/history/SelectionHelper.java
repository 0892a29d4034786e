/*
 * start does not keep the mode it opens. Only init stores it and only reset clears it, so isActive
 * and getActionMode are right only while the callback forwards its create and destroy calls.
 */
package app.history;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

/**
 * Holds the action mode of a list's multi-selection: start opens it on the activity, the callback's
 * onCreateActionMode hands it back through init, and onDestroyActionMode clears it through reset.
 */
public class SelectionHelper {
    private ActionMode actionMode;

    public void start(AppCompatActivity activity, ActionMode.Callback callback) {
        activity.startSupportActionMode(callback);
    }

    /** A menuRes of 0 leaves the mode's menu empty (the list puts its actions elsewhere). */
    public void init(ActionMode mode, Menu menu, int menuRes) {
        actionMode = mode;
        if (menuRes != 0) {
            mode.getMenuInflater().inflate(menuRes, menu);
        }
    }

    public boolean isActive() {
        return actionMode != null;
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    /**
     * This does not clear the field itself, so isActive stays true until reset runs.
     */
    public void finish() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    public void reset() {
        actionMode = null;
    }
}
