/*
 * A base activity that applies the stored theme before creation and then lets content draw behind
 * the system bars by turning off decor fitting. Its companion provides static helpers. One sets or
 * clears window layout flags, and another picks light or dark system bar appearance, either from
 * night mode or from a color's luminance.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.server.auditor.ssh.client.app.TermiusStorage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.sharing.util.ResourceColors;

public abstract class TransparentStatusBarActivity extends TermiusBasicActivity {

    public static final Companion Companion = new Companion(null);

    /**
     * Returns the stored theme id, which onCreate passes to applyTheme; a subclass may override it
     * to supply another value.
     */
    protected int getStatusBarColor() {
        return TermiusStorage.getInstance().getThemeId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is in effect when the window and views are
        // created.
        ResourceColors.applyTheme(this, getStatusBarColor());
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private final boolean isDarkColor(int i) {
            // A color counts as dark when its luminance is at most 0.5. White, with luminance 1,
            // is not dark, and black, with luminance 0, is.
            return 1.0f - ColorUtils.calculateLuminance(i) >= 0.5d;
        }

        public final void setWindowFlag(Window win, int bits, boolean on) {
            Intrinsics.checkNotNullParameter(win, "win");
            WindowManager.LayoutParams attrs = win.getAttributes();
            // Example: flags 0b0101 with bits 0b0100 and on false become 0b0001; setAttributes
            // then writes the changed params back to the window.
            if (on) {
                attrs.flags |= bits;
            } else {
                attrs.flags &= ~bits;
            }
            win.setAttributes(attrs);
        }

        public final void setStatusBarAppearance(AppCompatActivity activity, boolean isDefaultStatusBar, int colorId) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
            Intrinsics.checkNotNullExpressionValue(insetsController, "getInsetsController(...)");
            if (isDefaultStatusBar) {
                // Light system bars when the night mode is off
                if ((activity.getResources().getConfiguration().uiMode & 48) == 16) {
                    insetsController.setAppearanceLightStatusBars(true);
                    insetsController.setAppearanceLightNavigationBars(true);
                    return;
                } else {
                    insetsController.setAppearanceLightStatusBars(false);
                    insetsController.setAppearanceLightNavigationBars(false);
                    return;
                }
            }
            // Outside the default case the choice follows the color's luminance: a non-dark color
            // sets light appearance for both the status and navigation bars, and a dark color
            // clears it.
            if (!isDarkColor(colorId)) {
                insetsController.setAppearanceLightStatusBars(true);
                insetsController.setAppearanceLightNavigationBars(true);
            } else {
                insetsController.setAppearanceLightStatusBars(false);
                insetsController.setAppearanceLightNavigationBars(false);
            }
        }
    }
}
