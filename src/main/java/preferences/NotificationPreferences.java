/*
 * Wires two notification switches. Changing the main switch also resets the expanded-notification
 * switch and starts or stops the session manager's foreground mode.
 */
package preferences;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreferenceCompat;

import com.valmenex.termius.libtermius.wrappers.SessionManager;
import com.server.auditor.ssh.client.R;

import settings.PreferenceCategoryBase;

public class NotificationPreferences extends PreferenceCategoryBase implements Preference.OnPreferenceChangeListener {

    private SwitchPreferenceCompat notificationSwitch;
    private SwitchPreferenceCompat expandedNotificationSwitch;

    public NotificationPreferences(Context context, PreferenceCategory preferenceCategory) {
        super(context, preferenceCategory);
    }

    private void initExpandedNotificationSwitch() {
        expandedNotificationSwitch = (SwitchPreferenceCompat) findPreference(R.string.settings_key_expanded_notification);
        expandedNotificationSwitch.setOnPreferenceChangeListener(this);
    }

    private void initNotificationSwitch() {
        notificationSwitch = (SwitchPreferenceCompat) findPreference(R.string.settings_key_notification);
        notificationSwitch.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) preference;
        switchPreferenceCompat.setChecked((Boolean) o);
        if (preference == notificationSwitch) {
            expandedNotificationSwitch.setChecked(false);
            expandedNotificationSwitch.setEnabled((Boolean) o);
            if ((Boolean)o) {
                SessionManager.getInstance().startForeground();
            } else {
                SessionManager.getInstance().stopForeground();
            }
        }
        return false;
    }

    @Override
    public void initPreferences() {
        // Both switches must be found before any change arrives, because a main-switch change also
        // touches the expanded switch.
        initNotificationSwitch();
        initExpandedNotificationSwitch();
    }
}
