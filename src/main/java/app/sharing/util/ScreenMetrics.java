/*
 * Records the default display's density, scaled density and pixel size for an activity, and
 * converts dp to pixels using the system density.
 */
package app.sharing.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Lightweight display metrics holder.
 */
public class ScreenMetrics {
    private float density;
    private float scaledDensity;
    private int widthPixels;
    private int heightPixels;

    public ScreenMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.density = displayMetrics.density;
        this.scaledDensity = displayMetrics.scaledDensity;
        this.widthPixels = displayMetrics.widthPixels;
        this.heightPixels = displayMetrics.heightPixels;
    }

    public static int dpToPx(int i) {
        // This uses the system resources' density, not the recorded one. Adding 0.5 before
        // truncating rounds the result, so 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) ((((float) i) * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    public float getScaledDensity() {
        return this.scaledDensity;
    }
}
