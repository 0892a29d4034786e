/*
 * Pairs a path-bar view with its group id and tracks whether the entry is highlighted; setState
 * animates the view's scale to match.
 */
package app.navigation;

import android.view.View;

/**
 * One entry of a group path bar: its view and the group it opens (-1 for the root entry). A
 * selected entry (a drop target under a drag) is shown enlarged.
 */
public class PathItem {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    /** The scales of a normal and of a highlighted entry. */
    public static final float NORMAL = 1.0f;
    public static final float HIGHLIGHTED = 1.2f;

    private final View view;
    private final long groupId;
    /**
     * Starts normal, which matches a view at its default scale of 1.
     */
    private int state = STATE_NORMAL;

    public PathItem(View view, long groupId) {
        this.view = view;
        this.groupId = groupId;
    }

    public View getView() {
        return view;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getState() {
        return state;
    }

    /** Scales the entry up when selected and back when normal; the same state again does nothing. */
    public void setState(int newState) {
        // Skipping a repeated state avoids restarting an animation that is already running or
        // finished.
        if (state == newState) {
            return;
        }
        state = newState;
        // Any value other than STATE_SELECTED scales back to NORMAL.
        float scale = newState == STATE_SELECTED ? HIGHLIGHTED : NORMAL;
        // Both axes move to 1.2, or back to 1.0, over 200 ms from whatever scale the view has now.
        view.animate().scaleX(scale).scaleY(scale).setDuration(200L).start();
    }
}
