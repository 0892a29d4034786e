/*
 * Sets a screen's content frame: side and top margins on the content view, taken from dimension
 * resources, and a fixed background color on the root. The root view supplies the resources for
 * both margins.
 */
package base;

import android.view.View;
import android.view.ViewGroup;

import com.server.auditor.ssh.client.R;

/** Margins and background of a screen's content frame. */
public final class LayoutUtil {

    private LayoutUtil() {
    }

    /** Gives the content the side margins and the top margin from {@code topMarginRes}. */
    public static void applyContentMargins(View root, ViewGroup content, int topMarginRes) {
        // The margins apply only when the content's parent gives it margin-capable layout params.
        // With plain LayoutParams the call changes nothing.
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            int side = root.getResources().getDimensionPixelSize(R.dimen.layout_util_side_margin);
            // The bottom margin is always set to 0. The side margin is read once and used for both
            // left and right.
            margins.setMargins(side, root.getResources().getDimensionPixelSize(topMarginRes), side, 0);
            // The params are set again so the view is laid out with the changed margins.
            content.setLayoutParams(margins);
        }
    }

    public static void applyBackground(View root) {
        root.setBackgroundResource(R.color.layout_util_background);
    }
}
