/*
 * Hands the activity to TransparentStatusBarActivity.Companion.setStatusBarAppearance with the
 * fixed arguments true and 0; the class holds only that static call.
 */
package window;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.navigation.TransparentStatusBarActivity;

/**
 * Sets the look of an activity's status and navigation bars: their icons are drawn dark on a light
 * (day) theme and light on a dark (night) theme.
 */
public final class SystemBarsConfigurator {

    /**
     * Private, so the class is never instantiated.
     */
    private SystemBarsConfigurator() {
    }

    public static void apply(AppCompatActivity activity) {
        TransparentStatusBarActivity.Companion.setStatusBarAppearance(activity, true, 0);
    }
}
