package com.server.auditor.ssh.client.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.history.HistoryFragment;
import app.keychain.KeychainFragment;
import app.knownhosts.KnownHostsFragment;
import app.portforwarding2.PortForwardingFragment;
import hosts.HostsFragment;
import terminals.TerminalsFragment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheDrawer() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(SshNavigationDrawerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void drawerSwitchesBetweenItsSections() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        int[] items = {R.id.terminals_nav_item, R.id.pf_rules_nav_item, R.id.keychains_nav_item,
                R.id.histories_nav_item, R.id.known_hosts_nav_item, R.id.hosts_nav_item};
        Class<?>[] screens = {TerminalsFragment.class, PortForwardingFragment.class, KeychainFragment.class,
                HistoryFragment.class, KnownHostsFragment.class, HostsFragment.class};
        for (int i = 0; i < items.length; i++) {
            Fragment shown = DrawerTestSupport.openSection(drawer, items[i]);
            assertTrue(screens[i].getSimpleName() + " expected, was " + shown, screens[i].isInstance(shown));
        }
    }
}
