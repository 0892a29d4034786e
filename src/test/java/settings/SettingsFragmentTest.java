package settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.SwitchPreferenceCompat;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void turningOffIdentitySyncInSettingsStopsSyncingIdentities() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        SettingsFragment fragment = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        SwitchPreferenceCompat syncIdentities =
                fragment.findPreference(activity.getString(R.string.settings_key_sync_identities));
        assertTrue(syncIdentities.isChecked());
        assertTrue(SyncServiceHelper.isIdentitySynced());

        syncIdentities.performClick();

        assertFalse(syncIdentities.isChecked());
        assertFalse(SyncServiceHelper.isIdentitySynced());
    }
}
