/*
 * Inflates the settings XML, then builds one PreferenceCategoryBase per group, handing each the
 * category found by its key. onResume calls initPreferences on every group. The list is ready by
 * then, because PreferenceFragmentCompat calls onCreatePreferences from onCreate, before onResume.
 */
package settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.server.auditor.ssh.client.R;

import java.util.Arrays;
import java.util.List;

import navcontracts.TitledScreen;
import preferences.AboutPreferences;
import preferences.AccountPreferences;
import preferences.NotificationPreferences;
import preferences.ThemePreferences;

/**
 * The drawer's settings screen. Its entries are declared in res/xml/settings.xml and keep their
 * values in the app's default preferences, where the rest of the app reads them (for example
 * settings_key_sync_identities, read by the sync service helper and the key deleters). The
 * account, theme, notification and about groups are wired by their preference classes, again
 * each time the screen shows, so the account entry follows a sign-in or sign-out made elsewhere.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements TitledScreen {

    private List<PreferenceCategoryBase> categories;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // rootKey is null for the whole screen, or the key of a sub-screen to show on its own.
        setPreferencesFromResource(R.xml.settings, rootKey);
        Context context = requireActivity();
        // The list order is the order initPreferences runs in on resume: account, theme,
        // notifications, about.
        categories = Arrays.asList(
                new AccountPreferences(context, getParentFragmentManager(),
                        category(R.string.settings_key_category_account)),
                new ThemePreferences(context, category(R.string.settings_key_category_theme)),
                new NotificationPreferences(context, category(R.string.settings_key_category_notifications)),
                new AboutPreferences(context, getParentFragmentManager(), category(R.string.settings_key_category_about)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not once, so each group is rewired after a return from
        // another screen.
        for (PreferenceCategoryBase category : categories) {
            category.initPreferences();
        }
    }

    private PreferenceCategory category(int keyResId) {
        // findPreference returns null when settings.xml has no category with that key.
        return findPreference(getString(keyResId));
    }

    @Override
    public int getTitleResId() {
        return R.string.settings_title;
    }
}
