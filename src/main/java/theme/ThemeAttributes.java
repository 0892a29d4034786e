/*
 * Static helpers that resolve an attribute against the context's current theme and return either
 * its colour or the resource it points to.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;

/** Reads values of the current theme's attributes. */
public final class ThemeAttributes {

    /**
     * The private constructor keeps the class as a holder of static methods with no instances.
     */
    private ThemeAttributes() {
    }

    /** The colour the theme gives the attribute (a colour or a colour resource). */
    @ColorInt
    public static int getColor(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so references between attributes are followed until a final value
        // is reached.
        context.getTheme().resolveAttribute(attr, value, true);
        // A colour resource gives a non-zero resourceId that is loaded through getColor, while a
        // literal colour sits in data. An attribute the theme lacks leaves the fresh TypedValue at
        // 0 and yields 0.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    /** The resource id the theme gives the attribute, 0 when it names none. */
    public static int resolveResourceId(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }
}
