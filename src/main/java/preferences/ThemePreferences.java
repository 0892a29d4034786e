/*
 * Shows the saved theme name as the theme list's summary. On a change, it saves the name to shared
 * preferences and to app storage, then recreates the hosting activity when that activity is
 * SshNavigationDrawerActivity.
 */
package preferences;

import android.content.Context;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import settings.PreferenceCategoryBase;

public class ThemePreferences extends PreferenceCategoryBase implements Preference.OnPreferenceChangeListener {

    private ListPreference themePreference;

    public ThemePreferences(Context context, PreferenceCategory preferenceCategory) {
        super(context, preferenceCategory);
    }

    private void initThemePreference() {
        themePreference = (ListPreference) findPreference(R.string.settings_key_theme);
        // "Light" is shown when no theme has been saved yet.
        String theme = preferences.getString(context.getString(R.string.settings_key_theme),
                "Light");
        themePreference.setSummary(theme);
        themePreference.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        if (preference == themePreference) {
            // The value is saved and set on the list by hand, and false is returned so the
            // framework does not store it a second time.
            preferences.edit().putString(preference.getKey(), (String) o).apply();
            ((ListPreference) preference).setValue((String) o);
            TermiusStorage.getInstance().setTheme((String) o);
            themePreference.setSummary((String) o);
            // The exact class names are compared, so a subclass of the activity does not match and
            // is not recreated. The recreate flag is set before recreate is called.
            if (SshNavigationDrawerActivity.class.getName().equals(context.getClass().getName())) {
                TermiusStorage.setRecreateRequired(true);
                ((SshNavigationDrawerActivity) context).recreate();
            }
        }
        return false;
    }

    @Override
    public void initPreferences() {
        initThemePreference();
    }
}
