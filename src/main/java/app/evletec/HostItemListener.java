package app.evletec;

import android.graphics.Point;
import android.view.View;

/** Handed to row listeners so they can show a row's new selection state on its holder. */
public interface HostItemListener {
    void animateSelection(boolean checked, long delay);

    /**
     * Toggles the row's selection after a tap or long press at the given point (null if none).
     * Rows of lists without multi-selection ignore it.
     */
    default void onItemSelected(View itemView, Point touchPoint) {
    }

    /** Shows the row's new selection state; selectionMode tells whether the list is still selecting. */
    default void onSelectionChanged(boolean checked, boolean selectionMode) {
        animateSelection(checked, 0);
    }
}
