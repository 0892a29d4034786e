package settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.server.auditor.ssh.client.R;

import navcontracts.TitledScreen;

/**
 * The drawer's settings screen. Its entries are declared in res/xml/settings.xml and keep their
 * values in the app's default preferences, where the rest of the app reads them (for example
 * settings_key_sync_identities, read by the sync service helper and the key deleters).
 */
public class SettingsFragment extends PreferenceFragmentCompat implements TitledScreen {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
    }

    @Override
    public int getTitleResId() {
        return R.string.settings_title;
    }
}
