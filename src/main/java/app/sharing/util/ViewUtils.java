/*
 * Walks a view hierarchy depth-first and gathers every descendant whose class is the requested
 * type or a subclass of it.
 */
package app.sharing.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ViewUtils {

    public static Collection findAllViewsOfType(ViewGroup parent, Class type) {
        // The parent itself is never checked, only its descendants, in pre-order.
        return collectViewsOfType(parent, type, new ArrayList());
    }

    // Recursively collects all descendants assignable to the given type
    private static Collection collectViewsOfType(ViewGroup parent, Class type, Collection storage) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            if (type.isAssignableFrom(child.getClass())) {
                storage.add(child);
            }

            // A ViewGroup that matches is both added and descended into.
            if (child instanceof ViewGroup) {
                collectViewsOfType((ViewGroup) child, type, storage);
            }
        }
        return storage;
    }
}
