/*
 * Reads and writes one boolean under KEY_ENABLED in the given SharedPreferences, which reads false
 * until enable is called. enable and disable save with apply, which updates memory at once and
 * writes to disk in the background.
 */
package settings;

import android.content.SharedPreferences;

/**
 * The debug panel's helper switch: an on/off flag kept in the app's preferences.
 */
public class ActionBarBinding {

    private static final String KEY_ENABLED = "debug_helper_enabled";

    private final SharedPreferences preferences;

    public ActionBarBinding(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isEnabled() {
        return preferences.getBoolean(KEY_ENABLED, false);
    }

    public void enable() {
        preferences.edit().putBoolean(KEY_ENABLED, true).apply();
    }

    public void disable() {
        preferences.edit().putBoolean(KEY_ENABLED, false).apply();
    }
}
