package com.server.auditor.ssh.client.navigation;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.server.auditor.ssh.client.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.valmenex.termius.libtermius.wrappers.SessionManager;
import com.valmenex.termius.libtermius.wrappers.SessionStorageService;

/** Reaches a job as a user does: the app's start screen, then a section of its drawer. */
public final class DrawerTestSupport {

    private static final java.util.List<ActivityController<SshNavigationDrawerActivity>> started = new java.util.ArrayList<>();

    private DrawerTestSupport() {
    }

    /** The navigation drawer as the splash screen opens it, bound to the session service. */
    public static SshNavigationDrawerActivity startDrawer() {
        return startDrawer(null);
    }

    /** The drawer started with an intent (null: as the splash screen opens it). */
    public static SshNavigationDrawerActivity startDrawer(Intent intent) {
        // Each test is a fresh start of the app: intent routers queued by earlier tests' drawers
        // (kept while the app is locked) would belong to a process that is gone. The queue holds
        // five; a sixth drawer would wait on it forever.
        try {
            java.lang.reflect.Field queue = SessionManager.class.getDeclaredField("mIntentHandlerBlockingQueue");
            queue.setAccessible(true);
            ((java.util.Collection<?>) queue.get(SessionManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Robolectric binds services only to a binder the test hands it: the session service's own.
        Application app = RuntimeEnvironment.getApplication();
        SessionStorageService service = Robolectric.setupService(SessionStorageService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SessionStorageService.class),
                service.onBind(new Intent(app, SessionStorageService.class)));
        // Drawers left open by earlier tests still listen on the process-wide event bus and local
        // broadcasts: close them, as the process that held them would have.
        for (java.util.Iterator<ActivityController<SshNavigationDrawerActivity>> it = started.iterator(); it.hasNext(); ) {
            ActivityController<SshNavigationDrawerActivity> earlier = it.next();
            if (earlier.get().getApplication() != app) {
                it.remove();
                try {
                    earlier.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // It belonged to an environment that is gone.
                }
            }
        }
        ActivityController<SshNavigationDrawerActivity> controller =
                Robolectric.buildActivity(SshNavigationDrawerActivity.class, intent).setup();
        started.add(controller);
        SshNavigationDrawerActivity drawer = controller.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return drawer;
    }

    /**
     * Sends an intent to the running drawer as the system does with the drawer's declared launch
     * mode: one that stays one instance gets it in onNewIntent; a standard one starts a second drawer.
     * Returns the drawer that shows.
     */
    public static SshNavigationDrawerActivity sendToDrawer(SshNavigationDrawerActivity running, Intent intent)
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        intent.setComponent(new ComponentName(app, SshNavigationDrawerActivity.class));
        if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                == android.content.pm.ActivityInfo.LAUNCH_MULTIPLE) {
            ActivityController<SshNavigationDrawerActivity> second =
                    Robolectric.buildActivity(SshNavigationDrawerActivity.class, intent).setup();
            started.add(second);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return second.get();
        }
        for (ActivityController<SshNavigationDrawerActivity> controller : started) {
            if (controller.get() == running) {
                controller.pause().newIntent(intent).resume();
            }
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return running;
    }

    /** The user leaves the app and comes back to it: the running drawer stops and starts again. */
    public static void leaveAndReturn(SshNavigationDrawerActivity running) {
        for (ActivityController<SshNavigationDrawerActivity> controller : started) {
            if (controller.get() == running) {
                controller.pause().stop().restart().resume();
            }
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The system recreates the running drawer, as on a rotation; returns the new one. */
    public static SshNavigationDrawerActivity recreate(SshNavigationDrawerActivity running) {
        for (ActivityController<SshNavigationDrawerActivity> controller : started) {
            if (controller.get() == running) {
                controller.recreate();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return controller.get();
            }
        }
        throw new AssertionError("not a drawer started here");
    }

    /** Taps a drawer item and returns the screen it shows. */
    public static Fragment openSection(SshNavigationDrawerActivity drawer, int navItemId) {
        DrawerLayout layout = drawer.findViewById(R.id.drawer_layout);
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        if (nav.getMenu().findItem(navItemId) == null) {
            // Settings and help sit in the drawer's bottom menu.
            nav = drawer.findViewById(R.id.nav_view_bottom);
        }
        layout.openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(navItemId, 0);
        // The drawer's close animation needs drawing, which Robolectric does not do: close at once.
        layout.closeDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
