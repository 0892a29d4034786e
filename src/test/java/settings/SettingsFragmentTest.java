/*
 * Robolectric tests for the settings screen and the work its preferences start. Toggling identity
 * sync must change what SyncServiceHelper reports. The login preference leads through
 * LoginActivity against SignInServer; the result is fed back to the drawer and the reopened
 * settings show the account. A theme picked from the list recreates the activity and persists to a
 * new drawer. Visit site shows a dialog when no browser resolves and starts a view intent when one
 * does. The about group's debug panel branch opens a panel whose controls write to TermiusStorage.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.debug.DebugPanelFragment;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

import preferences.AboutPreferences;
import signin.SignInServer;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void turningOffIdentitySyncInSettingsStopsSyncingIdentities() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because views inflated during create would otherwise use
        // the platform theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        SettingsFragment fragment = new SettingsFragment();
        // commitNow attaches the fragment at once, so its preferences can be found on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        SwitchPreferenceCompat syncIdentities =
                fragment.findPreference(activity.getString(R.string.settings_key_sync_identities));
        // Identity sync starts on, both in the switch and in the helper.
        assertTrue(syncIdentities.isChecked());
        assertTrue(SyncServiceHelper.isIdentitySynced());

        // The click flips the switch, and the helper must then report identity sync as off.
        syncIdentities.performClick();

        assertFalse(syncIdentities.isChecked());
        assertFalse(SyncServiceHelper.isIdentitySynced());
    }

    @Test
    public void settingsFromTheDrawerSignInAndShowTheAccount() throws Exception {
        // Gives the secure ANDROID_ID a fixed value for this sign-in run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        // Registers the account the sign-in form will use; it is cleared at the end of the test.
        SignInServer.INSTANCE.addAccount("user@example.com", "secret".getBytes(StandardCharsets.UTF_8),
                "api-key-1", "key-salt", "hmac-salt");
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        SettingsFragment settings =
                (SettingsFragment) DrawerTestSupport.openSection(drawer, R.id.settings_nav_item);

        Preference account = settings.findPreference(drawer.getString(R.string.settings_key_login));
        // Signed out, the login preference is titled "Log in".
        assertEquals("Log in", account.getTitle().toString());
        account.performClick();
        Intent signIn = shadowOf(drawer).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_sign_in_button).performClick();
        // Sign-in finishes off the main thread, so the test polls up to 200 times at 25 ms,
        // pumping the main looper, until the login activity finishes.
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Robolectric does not deliver results by itself, so the login result code is handed to
        // the drawer under the original intent.
        shadowOf(drawer).receiveResult(signIn, shadowOf(login).getResultCode(), null);
        // Settings is reopened to get a fresh fragment that reads the signed-in state.
        settings = (SettingsFragment) DrawerTestSupport.openSection(drawer, R.id.settings_nav_item);
        account = settings.findPreference(drawer.getString(R.string.settings_key_login));
        assertEquals("Account & security", account.getTitle().toString());
        SignInServer.INSTANCE.clear();
    }

    @Test
    public void themeChosenInSettingsShowsAfterTheRecreateAndAfterARestart() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        // The app starts in the light theme.
        assertFalse(showsDark(drawer));
        SettingsFragment settings = (SettingsFragment) DrawerTestSupport.openSection(drawer, R.id.settings_nav_item);
        ListPreference theme = settings.findPreference(drawer.getString(R.string.settings_key_theme));
        assertEquals("Light", theme.getSummary().toString());
        theme.performClick();
        ShadowLooper.idleMainLooper();
        // The theme choice opens as a list dialog; entry 1 is "Dark".
        ListView names = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Dark", names.getAdapter().getItem(1).toString());
        // performItemClick takes the item view, position and id; position 1 selects Dark, and a
        // null view is enough.
        names.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        // Changing the theme recreates the activity, so the resumed instance is taken from the
        // lifecycle registry and must differ from the old drawer.
        Activity recreated = ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertNotSame(drawer, recreated);
        assertTrue(showsDark(recreated));
        // A newly started drawer is also dark, which shows the choice persisted.
        assertTrue(showsDark(DrawerTestSupport.startDrawer()));
    }

    private static boolean showsDark(Activity activity) {
        // This assumes the window background is a ColorDrawable; a different drawable makes the
        // cast fail.
        int background = ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
        // Relative luminance below 0.5 counts as dark: a black background gives 0.0 and a white
        // one gives 1.0.
        return ColorUtils.calculateLuminance(background) < 0.5;
    }

    @Test
    public void aboutOpensTheWebSiteOrSaysNoBrowserAndItsDebugPanelBranchOpensAWorkingPanel() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        SettingsFragment settings = (SettingsFragment) DrawerTestSupport.openSection(drawer, R.id.settings_nav_item);
        Preference visitSite = settings.findPreference(drawer.getString(R.string.settings_key_visit_site));
        // No activity resolves the site's view intent yet, so the click shows a dialog with the
        // site address as its message.
        visitSite.performClick();
        ShadowLooper.idleMainLooper();
        Dialog noBrowser = ShadowDialog.getLatestDialog();
        assertTrue(noBrowser.isShowing());
        assertEquals("https://termius.com/", ((TextView) noBrowser.findViewById(android.R.id.message)).getText().toString());
        noBrowser.dismiss();

        // A browser is registered for exactly this view intent, so the next click starts it
        // instead of showing the dialog.
        Intent site = new Intent(Intent.ACTION_VIEW, Uri.parse("https://termius.com/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(drawer.getPackageManager()).addResolveInfoForIntent(site, browser);
        visitSite.performClick();
        assertEquals(Uri.parse("https://termius.com/"), shadowOf(drawer).getNextStartedActivity().getData());

        // The app keeps the debug panel's entry hidden; the about group's own branch opens it.
        Preference debugPanel = settings.findPreference(drawer.getString(R.string.settings_key_debug_panel));
        assertFalse(debugPanel.isVisible());
        // The about group is built over the settings' own about category, and initPreferences runs
        // before its click branch is called directly.
        AboutPreferences about = new AboutPreferences(drawer, drawer.getSupportFragmentManager(),
                settings.findPreference(drawer.getString(R.string.settings_key_category_about)));
        about.initPreferences();
        about.onPreferenceClick(debugPanel);
        ShadowLooper.idleMainLooper();
        // The debug panel replaces the drawer's content_frame.
        DebugPanelFragment panel = (DebugPanelFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Turning on data sharing and picking the second sync mode must write both values to
        // storage.
        panel.requireView().findViewById(R.id.data_shared_switch).performClick();
        panel.requireView().findViewById(R.id.sync_mode_two).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(TermiusStorage.getInstance().getDataShared());
        assertEquals(2, TermiusStorage.getInstance().getSyncMode());
    }
}
