package com.server.auditor.ssh.client.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.server.auditor.ssh.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.valmenex.termius.libtermius.wrappers.SessionStorageService;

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
        // Robolectric binds services only to a binder the test hands it: the session service's own.
        Application app = RuntimeEnvironment.getApplication();
        SessionStorageService service = Robolectric.setupService(SessionStorageService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SessionStorageService.class),
                service.onBind(new Intent(app, SessionStorageService.class)));
        SshNavigationDrawerActivity drawer =
                Robolectric.buildActivity(SshNavigationDrawerActivity.class).setup().get();
        DrawerLayout layout = drawer.findViewById(R.id.drawer_layout);
        NavigationView nav = drawer.findViewById(R.id.nav_view);

        int[] items = {R.id.terminals_nav_item, R.id.pf_rules_nav_item, R.id.keychains_nav_item,
                R.id.histories_nav_item, R.id.known_hosts_nav_item, R.id.hosts_nav_item};
        Class<?>[] screens = {TerminalsFragment.class, PortForwardingFragment.class, KeychainFragment.class,
                HistoryFragment.class, KnownHostsFragment.class, HostsFragment.class};
        for (int i = 0; i < items.length; i++) {
            layout.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            // The drawer's close animation needs drawing, which Robolectric does not do: close at once.
            layout.closeDrawer(GravityCompat.START, false);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Fragment shown = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertTrue(screens[i].getSimpleName() + " expected, was " + shown, screens[i].isInstance(shown));
        }
    }
}
