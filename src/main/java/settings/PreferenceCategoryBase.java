/*
 * Gives each settings group subclass the context, its inflated category and the app preferences as
 * protected fields, plus a key lookup limited to that category.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.server.auditor.ssh.client.app.TermiusStorage;

/**
 * One group of the settings screen. A subclass looks up its entries in the group by their key
 * strings and wires them in initPreferences, which the settings fragment calls once the group
 * has been inflated.
 */
public abstract class PreferenceCategoryBase {

    protected final Context context;
    protected final PreferenceCategory preferenceCategory;
    /** The app's default preferences, where the settings screen keeps its values. */
    protected final SharedPreferences preferences;

    public PreferenceCategoryBase(Context context, PreferenceCategory preferenceCategory) {
        this.context = context;
        this.preferenceCategory = preferenceCategory;
        // Read once at construction from the TermiusStorage instance, not on each use.
        this.preferences = TermiusStorage.getInstance().getPreferences();
    }

    /** The entry of this group whose key is the given string resource. */
    protected Preference findPreference(int keyResId) {
        // Keys are string resources, so the id becomes the key text first. The lookup covers only
        // this category and its nested entries, and returns null when no entry there has that key.
        return preferenceCategory.findPreference(context.getString(keyResId));
    }

    /**
     * SettingsFragment calls this on every resume, so an implementation must cope with running
     * more than once on the same entries.
     */
    protected abstract void initPreferences();
}
