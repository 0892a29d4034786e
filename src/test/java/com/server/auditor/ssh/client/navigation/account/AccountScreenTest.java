package com.server.auditor.ssh.client.navigation.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import apikeys.ApiKeyStorage;
import settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class AccountScreenTest {

    @Test
    public void accountFromSettingsShowsTheAccountAndLogoutClearsLocalData() throws Exception {
        TermiusStorage storage = TermiusStorage.getInstance();
        storage.saveSignedInAccount(7, -1, false, "Free");
        ApiKeyStorage.INSTANCE.save(storage.getKeyValueStorage(),
                new ApiKey("user@example.com", "key", "salt", "hmac-salt"));
        HostsDBAdapter hosts = new HostsDBAdapter(RuntimeEnvironment.getApplication().getContentResolver());
        hosts.add(new HostDBModel("web", "127.0.0.1"));

        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        SettingsFragment settings =
                (SettingsFragment) DrawerTestSupport.openSection(drawer, R.id.settings_nav_item);
        settings.findPreference(drawer.getString(R.string.settings_key_login)).performClick();
        Intent accountIntent = shadowOf(drawer).getNextStartedActivity();
        Activity account = Robolectric.buildActivity(FragmentNavigationContainerActivity.class,
                accountIntent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("user@example.com", text(account, R.id.action_bar_title));
        assertEquals("U", text(account, R.id.first_letter));
        assertEquals("Free", text(account, R.id.plan_title));

        account.findViewById(R.id.logout_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent logoutIntent = shadowOf(account).getNextStartedActivity();
        Activity logout = Robolectric.buildActivity(NavigationPopUpWhenLargeActivity.class,
                logoutIntent).setup().get();
        logout.findViewById(R.id.logout_confirm_button).performClick();
        for (int i = 0; i < 200 && !logout.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(logout).getResultCode());
        assertFalse(storage.isLoggedIn());
        assertTrue(hosts.getItemList().isEmpty());

        shadowOf(account).receiveResult(logoutIntent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(account.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
