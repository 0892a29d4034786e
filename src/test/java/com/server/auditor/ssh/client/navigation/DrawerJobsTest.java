package com.server.auditor.ssh.client.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.help.FeedbackFragment;
import com.server.auditor.ssh.client.help.HelpCenterFragment;
import com.server.auditor.ssh.client.widget.NoAccountMenuHeader;
import com.server.auditor.ssh.client.widget.PremiumMenuHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.keychain.KeychainFragment;
import app.snippets.SnippetsFragment;
import com.valmenex.termius.libtermius.wrappers.NewConnectionFlowActivity;
import hosts.HostsFragment;
import quickconnect.QuickConnectFragment;
import settings.SettingsFragment;
import com.server.auditor.ssh.client.sftp.fragments.SftpFragment;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    @Test
    public void drawerOpensSnippetsSftpSettingsAndHelp() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        assertTrue(DrawerTestSupport.openSection(drawer, R.id.snippets_nav_item) instanceof SnippetsFragment);
        assertTrue(DrawerTestSupport.openSection(drawer, R.id.sftp_nav_item) instanceof SftpFragment);
        assertTrue(DrawerTestSupport.openSection(drawer, R.id.settings_nav_item) instanceof SettingsFragment);
        // Leaving Settings for another section, the one under Settings opens again when picked.
        assertTrue(DrawerTestSupport.openSection(drawer, R.id.hosts_nav_item) instanceof HostsFragment);
        assertTrue(DrawerTestSupport.openSection(drawer, R.id.sftp_nav_item) instanceof SftpFragment);
        Fragment help = DrawerTestSupport.openSection(drawer, R.id.feedback_nav_item);
        assertTrue(help instanceof FeedbackFragment);
        help.requireView().findViewById(R.id.documentation_title).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof HelpCenterFragment);
    }

    @Test
    public void headerShowsWhetherAUserIsSignedIn() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        assertEquals(View.VISIBLE, header(drawer, NoAccountMenuHeader.class).getVisibility());

        TermiusStorage.getInstance().saveSignedInAccount(7, -1, false, "pro");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, header(drawer, NoAccountMenuHeader.class).getVisibility());
        assertEquals(View.VISIBLE, header(drawer, PremiumMenuHeader.class).getVisibility());
    }

    @Test
    public void themeItemSwitchesTheThemeAndRecreates() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        int before = TermiusStorage.getInstance().getThemeIndex();
        DrawerTestSupport.openSection(drawer, R.id.themes_nav_item);
        assertNotEquals(before, TermiusStorage.getInstance().getThemeIndex());
    }

    @Test
    public void routedIntentsReachTheirScreens() {
        SshNavigationDrawerActivity quick =
                DrawerTestSupport.startDrawer(new Intent("android.intent.action.QUICK_CONNECT"));
        assertTrue(quick.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof QuickConnectFragment);

        SshNavigationDrawerActivity sftp = DrawerTestSupport.startDrawer(new Intent("VIEW_SFTP"));
        assertTrue(sftp.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof SftpFragment);

        TermiusStorage.getInstance().saveSignedInAccount(7, -1, false, "pro");
        SshNavigationDrawerActivity logout =
                DrawerTestSupport.startDrawer(new Intent("android.intent.action.FORCE_LOGOUT"));
        assertFalse(TermiusStorage.getInstance().isLoggedIn());
        Intent next = Shadows.shadowOf(logout).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        long hostId = new HostsDBAdapter(RuntimeEnvironment.getApplication().getContentResolver())
                .add(new HostDBModel("Shortcut", "127.0.0.1"));
        DrawerTestSupport.startDrawer(new Intent("android.intent.action.CONNECT_HOST")
                .putExtra("shortcut_connection_id", hostId));
        Intent connecting = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewConnectionFlowActivity.class.getName(), connecting.getComponent().getClassName());
    }

    @Test
    public void intentsSentToTheRunningAppAreRoutedByItsDrawer() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        SshNavigationDrawerActivity shown = DrawerTestSupport.sendToDrawer(drawer,
                new Intent("android.intent.action.QUICK_CONNECT"));
        assertTrue(shown.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof QuickConnectFragment);

        TermiusStorage.getInstance().saveSignedInAccount(7, -1, false, "pro");
        shown = DrawerTestSupport.sendToDrawer(drawer, new Intent("android.intent.action.FORCE_LOGOUT"));
        assertFalse(TermiusStorage.getInstance().isLoggedIn());
        assertTrue(DrawerTestSupport.openSection(shown, R.id.keychains_nav_item) instanceof KeychainFragment);
    }

    @Test
    public void anOutdatedAnswerFromSyncOpensTheUpdateScreen() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        android.os.Bundle result = new android.os.Bundle();
        result.putString("bundle_action", "action_full_sync");
        result.putString("bundle_outdated_message", "This version is no longer supported");
        drawer.onServiceCallback(490, result);
        Intent next = Shadows.shadowOf(drawer).getNextStartedActivity();
        assertEquals(UpdateInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    private static View header(SshNavigationDrawerActivity drawer, Class<? extends View> type) {
        com.google.android.material.navigation.NavigationView nav = drawer.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getHeaderCount(); i++) {
            if (type.isInstance(nav.getHeaderView(i))) {
                return nav.getHeaderView(i);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not in the drawer's header");
    }
}
