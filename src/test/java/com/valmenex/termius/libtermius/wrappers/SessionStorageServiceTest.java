package com.valmenex.termius.libtermius.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.valmenex.termius.libtermius.wrappers.arch.ExecCommand;

import org.apache.sshd.server.SshServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import terminal.LocalSshServer;

/**
 * The session service keeps open sessions when the app goes to the background, and stops once none
 * is left; an exec session runs one command without a terminal.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionStorageServiceTest {
    private SshServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalSshServer.start(null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(true);
    }

    @Test
    public void sessionsOutliveTheDrawerAndTheServiceStopsWhenNoneIsLeft() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        SessionStorageService service = SessionManager.getInstance().mSessionStorageService;
        drawer.startConnection(LocalSshServer.savedHost(RuntimeEnvironment.getApplication().getContentResolver(),
                server.getPort(), new IdentityDBModel("tester", "secret", "", false)));
        assertTrue(LocalSshServer.await(() -> service.getTerminalSessionIds().size() == 1
                && service.getTerminalSession(service.getTerminalSessionIds().get(0)) != null));
        int id = service.getTerminalSessionIds().get(0);

        // The app goes to the background: its last client lets go of the service.
        service.onUnbind(new Intent(drawer, SessionStorageService.class));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(Shadows.shadowOf(service).isStoppedBySelf());
        assertTrue(service.getTerminalSession(id).isConnected());
        assertEquals(1, service.getActiveTerminalConnection().size());

        service.disconnectAllSession();
        service.onUnbind(new Intent(drawer, SessionStorageService.class));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void execSessionHandsBackTheOutputAndExitStatus() throws Exception {
        SessionStorageService service = Robolectric.setupService(SessionStorageService.class);
        SessionManager.getInstance().onServiceConnected(null, service.onBind(new Intent()));
        String[] output = new String[1];
        int[] exitStatus = {-1};
        int id = SessionManager.getInstance().connectExecSession(
                LocalSshServer.savedHost(RuntimeEnvironment.getApplication().getContentResolver(), server.getPort(),
                        new IdentityDBModel("tester", "secret", "", false)),
                new ExecCommand("echo exec-$((2+3)); exit 3"), null, (text, status) -> {
                    output[0] = text;
                    exitStatus[0] = status;
                });
        assertTrue(id >= 0);
        assertTrue(LocalSshServer.await(() -> output[0] != null));
        assertEquals("exec-5\n", output[0]);
        assertEquals(3, exitStatus[0]);
    }
}
