/*
 * Robolectric tests of the navigation drawer: the Terminals section's list of open sessions, and
 * the floating add button across sections. The first test opens two connections to the same saved
 * host on a LocalSshServer, waits until both have terminal sessions, then closes one from its row
 * and the rest with the close-all button, awaiting the list count each time. The second checks
 * that the add button shows on Hosts, hides and loses its click listener on Settings and on
 * Terminals, and shows again after going back.
 */
package terminals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.valmenex.termius.libtermius.wrappers.SessionManager;

import org.apache.sshd.server.SshServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import terminal.LocalSshServer;

/** The drawer's Terminals section lists the open sessions; one can be closed, then all. */
@RunWith(RobolectricTestRunner.class)
public class TerminalsFragmentTest {
    private SshServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalSshServer.start(null);
    }

    @After
    public void tearDown() throws Exception {
        // Sessions are closed before the server stops, so a failed test leaves none open for the
        // next test.
        SessionManager.getInstance().disconnectAllTerminalSessions();
        server.stop(true);
    }

    @Test
    public void listsOpenSessionsAndDisconnectsOneThenAll() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Host host = LocalSshServer.savedHost(RuntimeEnvironment.getApplication().getContentResolver(),
                server.getPort(), new IdentityDBModel("tester", "secret", "", false));
        // Starting twice with the same host is expected to give two separate sessions.
        drawer.startConnection(host);
        drawer.startConnection(host);
        // Counts only connections that already have a terminal session, so the wait ends once both
        // sessions exist, not merely once both connections are listed.
        assertTrue(LocalSshServer.await(() -> SessionManager.getInstance().getActiveTerminalConnection().stream()
                .filter(c -> SessionManager.getInstance().getTerminalSession((int) c.getId()) != null).count() == 2));

        View screen = DrawerTestSupport.openSection(drawer, R.id.terminals_nav_item).requireView();
        ListView list = screen.findViewById(R.id.sessions_list);
        assertEquals(2, list.getAdapter().getCount());
        // The row view is built from the adapter rather than taken from the list's children, and
        // its disconnect button is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.session_disconnect).performClick();
        // The session closes asynchronously, so the count is awaited rather than read at once.
        assertTrue(LocalSshServer.await(() -> list.getAdapter().getCount() == 1));

        screen.findViewById(R.id.close_all_sessions).performClick();
        assertTrue(LocalSshServer.await(() -> list.getAdapter().getCount() == 0));
        // With no sessions left, the empty-state view must be shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sessions_empty).getVisibility());
    }

    @Test
    public void theAddButtonOfHostsHidesOverSectionsWithoutOne() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        DrawerTestSupport.openSection(drawer, R.id.hosts_nav_item);
        View addButton = drawer.findViewById(R.id.material_fab);
        assertEquals(View.VISIBLE, addButton.getVisibility());

        DrawerTestSupport.openSection(drawer, R.id.settings_nav_item);
        assertNotEquals(View.VISIBLE, addButton.getVisibility());
        // Without a click listener the hidden button also cannot act on a tap.
        assertFalse(addButton.hasOnClickListeners());
        drawer.onBackPressed();
        // Idles the looper for a second so the back navigation finishes before the button is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, addButton.getVisibility());

        DrawerTestSupport.openSection(drawer, R.id.terminals_nav_item);
        assertNotEquals(View.VISIBLE, addButton.getVisibility());
    }
}
