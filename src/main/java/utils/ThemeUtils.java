/*
 * Turns a stored theme index into its display name from the theme_names string array, read from
 * the app context each call.
 */
package utils;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;

/** Names the app's themes by their stored index. */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static String getThemeName(int themeIndex) {
        String[] names = TermiusApplication.getAppContext().getResources().getStringArray(R.array.theme_names);
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return names[themeIndex];
    }
}
