/*
 * Resolves a theme attribute through the context's current theme to the resource it finally points
 * at, with 0 standing for "unset".
 */
package utils;

import android.content.Context;
import android.util.TypedValue;

/** Looks up what the current theme sets a theme attribute to. */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    /** The resource the attribute points at (a colour, a drawable), or 0 when the theme does not set it. */
    public static int resolveResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // The true argument follows references, so an attribute pointing at another attribute ends
        // at the final resource.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        // resourceId stays 0 when the attribute holds a literal value rather than a resource.
        return value.resourceId;
    }
}
