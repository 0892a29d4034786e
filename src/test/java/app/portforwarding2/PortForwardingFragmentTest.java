/*
 * Opens the port-forwarding rules screen through the navigation drawer under Robolectric and
 * exercises it against the database, an Apache MINA SSHD server and plain loopback sockets. Rules
 * and their hosts are written straight through the adapters. The list is laid out by hand so its
 * rows exist, and rows are found by the title they show. Started rules are watched through
 * SessionManager's set of port-forwarding session ids, which the row's disconnect button empties
 * again. The selection bar's actions cover deleting, editing and moving a rule to a team vault.
 */
package app.portforwarding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.di.AdapterLocator;
import app.keychain.KeychainJobsTest;
import com.valmenex.termius.libtermius.wrappers.SessionManager;

/** The port-forwarding rules list as the drawer opens it. */
@RunWith(RobolectricTestRunner.class)
public class PortForwardingFragmentTest {

    /** A host with a password identity on 127.0.0.1:port, as the host editor stores it. */
    public static long saveHost(int port) {
        return saveHost("Local", port);
    }

    /** The same, under another title. */
    public static long saveHost(String title, int port) {
        // The rows go in dependency order: the SSH config, then the identity, then the link
        // between them, and last the host pointing at the config. tester and secret are the
        // credentials that the password check in the local-rule test accepts.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        SshRemoteConfigDBModel config = new SshRemoteConfigDBModel();
        config.setPort(port);
        long configId = new SshConfigDBAdapter(resolver).add(config);
        long identityId = new IdentityDBAdapter(resolver).add(new IdentityDBModel("tester", "secret", "", false));
        new SshConfigIdentityDBAdapter(resolver).add(new SshConfigIdentityDBModel(configId, identityId));
        HostDBModel host = new HostDBModel(title, "127.0.0.1");
        host.setSshConfigId(configId);
        return new HostsDBAdapter(resolver).add(host);
    }

    public static List<String> shownTitles(RecyclerView list) {
        // Measuring and laying out at a fixed 1080 by 4000 pixels makes the RecyclerView bind its
        // rows as child views. The tall height leaves room for every row these tests add, since
        // rows outside the bounds would not be children. Rows without a title view are skipped.
        // Callers that ignore the result call this only for the layout step before ruleRow.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.pf_rule_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void rulesOfEachTypeAreListedAndADeletedOneLeaves() {
        // One rule of each type on the same host: the local and dynamic rules have empty labels,
        // and the remote rule is labeled back.
        long hostId = saveHost(22);
        AdapterLocator db = AdapterLocator.getInstance();
        db.getPfRulesDb().add(new RuleDBModel(hostId, "Local Rule", "", 8080, "10.0.0.5", 80, ""));
        db.getPfRulesDb().add(new RuleDBModel(hostId, "Remote Rule", "", 9090, "localhost", 22, "back"));
        db.getPfRulesDb().add(new RuleDBModel(hostId, "Dynamic Rule", "", 1080, "", 0, ""));

        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        PortForwardingFragment screen = (PortForwardingFragment) DrawerTestSupport.openSection(drawer, R.id.pf_rules_nav_item);
        RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
        List<String> titles = shownTitles(list);
        assertTrue(titles.toString(), titles.contains("L 8080 \u2192 10.0.0.5:80"));
        assertTrue(titles.toString(), titles.contains("back"));
        assertTrue(titles.toString(), titles.contains("D 1080"));

        // A long click selects the row and shows the selection actions in the drawer's bottom app
        // bar; idling the main looper for a second lets the posted UI work run before the menu is
        // used.
        ruleRow(list, "D 1080").performLongClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BottomAppBar bar = drawer.findViewById(R.id.bottom_app_bar);
        bar.getMenu().performIdentifierAction(R.id.delete, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The rows are laid out again so the list reflects the deletion.
        titles = shownTitles(list);
        assertEquals(titles.toString(), 2, titles.size());
        // The deleted rule is also gone from the rows not marked deleted, leaving the other two.
        assertEquals(2, db.getPfRulesDb().getItemListWhichNotDeleted().size());
    }

    /** Taps a local rule: its port forwards through the SSH server to the target; the row's button stops it. */
    @Test
    public void startedLocalRuleCarriesAConnectionToTheTargetUntilStopped() throws Exception {
        // Port 0 lets the server pick a free port, read back later through getPort. The server
        // accepts only the tester/secret pair that saveHost stores and allows every forwarding
        // request.
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
        sshd.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
        sshd.start();
        // The target listens on loopback with a backlog of one and is the service the rule
        // forwards to.
        try (ServerSocket target = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            int localPort;
            // The probe only finds a free port and closes at once, so the rule's forwarding can
            // bind that port itself.
            try (ServerSocket probe = new ServerSocket(0)) {
                localPort = probe.getLocalPort();
            }
            long hostId = saveHost(sshd.getPort());
            // The label web, the last argument, is the title the row is found by below.
            long ruleId = AdapterLocator.getInstance().getPfRulesDb().add(
                    new RuleDBModel(hostId, "Local Rule", "127.0.0.1", localPort, "127.0.0.1", target.getLocalPort(), "web"));

            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            PortForwardingFragment screen = (PortForwardingFragment) DrawerTestSupport.openSection(drawer, R.id.pf_rules_nav_item);
            RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
            // The list is laid out only so ruleRow can find the row.
            shownTitles(list);
            ruleRow(list, "web").performClick();
            // The session is not running when the click returns, so the check polls for up to ten
            // seconds. Each turn sleeps 50 ms and runs the main looper's queued messages so
            // callbacks posted there are delivered.
            long end = System.currentTimeMillis() + 10_000;
            while (!SessionManager.getInstance().getPFSessionsIds().contains((int) ruleId) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(SessionManager.getInstance().getPFSessionsIds().contains((int) ruleId));

            // A client on the rule's local port is carried through the SSH server to the target,
            // so the target accepts that connection and must receive the same four bytes.
            try (Socket client = new Socket("127.0.0.1", localPort)) {
                client.getOutputStream().write("ping".getBytes(StandardCharsets.UTF_8));
                client.getOutputStream().flush();
                try (Socket reached = target.accept()) {
                    byte[] got = new byte[4];
                    int n = 0;
                    InputStream in = reached.getInputStream();
                    // read may return fewer bytes than asked for, so the loop keeps reading until
                    // all four have arrived.
                    while (n < 4) {
                        n += in.read(got, n, 4 - n);
                    }
                    assertEquals("ping", new String(got, StandardCharsets.UTF_8));
                }
            }

            // refreshItems rebinds the row so it shows the disconnect button of an active rule.
            screen.refreshItems();
            shownTitles(list);
            ruleRow(list, "web").findViewById(R.id.pf_rule_disconnect).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(SessionManager.getInstance().getPFSessionsIds().isEmpty());
        } finally {
            // stop(true) stops the server at once instead of waiting for open sessions to close.
            sshd.stop(true);
        }
    }

    /**
     * Taps a dynamic rule: it shows active, a client that is not SOCKS5 is closed, SOCKS5 clients
     * (to a domain name and to an IPv4 address) reach an echo service; its button closes the port and clients.
     */
    @Test
    public void startedDynamicRuleCarriesSocks5ClientsToAnEchoServiceUntilStopped() throws Exception {
        SshServer sshd = terminal.LocalSshServer.start(null);
        try (ServerSocket echo = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            // The echo service accepts clients one at a time and copies each client's input back
            // until that client closes. Once try-with-resources closes the echo socket, accept
            // throws and the thread returns.
            new Thread(() -> {
                while (true) {
                    try (Socket reached = echo.accept()) {
                        reached.getInputStream().transferTo(reached.getOutputStream());
                    } catch (java.io.IOException closed) {
                        return;
                    }
                }
            }).start();
            int localPort;
            try (ServerSocket probe = new ServerSocket(0)) {
                localPort = probe.getLocalPort();
            }
            long ruleId = AdapterLocator.getInstance().getPfRulesDb().add(
                    new RuleDBModel(saveHost(sshd.getPort()), "Dynamic Rule", "", localPort, "", 0, "socks"));
            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            PortForwardingFragment screen = (PortForwardingFragment) DrawerTestSupport.openSection(drawer, R.id.pf_rules_nav_item);
            RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
            shownTitles(list);
            ruleRow(list, "socks").performClick();
            // The assertion passes only once SessionManager lists the rule's session id.
            assertTrue(terminal.LocalSshServer.await(() -> SessionManager.getInstance().getPFSessionsIds().contains((int) ruleId)));
            screen.refreshItems();
            shownTitles(list);
            // A visible disconnect button is how the row shows the rule as active.
            assertEquals(View.VISIBLE, ruleRow(list, "socks").findViewById(R.id.pf_rule_disconnect).getVisibility());

            // A request in another SOCKS version must have its connection closed without a reply,
            // so the read sees end of stream, -1. This socket has no read timeout, so the read
            // would block if the proxy kept the connection open.
            try (Socket socks4 = new Socket("127.0.0.1", localPort)) {
                socks4.getOutputStream().write(new byte[]{4, 1, 0, 80, 127, 0, 0, 1, 0});
                assertEquals(-1, socks4.getInputStream().read());
            }
            // A domain address is sent as its length in one byte followed by the name, so
            // localhost, which is 9 bytes, becomes a 10-byte array that starts with 9.
            byte[] name = "localhost".getBytes(StandardCharsets.US_ASCII);
            byte[] domain = new byte[name.length + 1];
            domain[0] = (byte) name.length;
            System.arraycopy(name, 0, domain, 1, name.length);
            // The domain client is closed at once; the IPv4 client stays open so the test can
            // check that stopping the rule closes it.
            socks5Echo(localPort, 3, domain, echo.getLocalPort()).close();
            Socket client = socks5Echo(localPort, 1, new byte[]{127, 0, 0, 1}, echo.getLocalPort());

            ruleRow(list, "socks").findViewById(R.id.pf_rule_disconnect).performClick();
            // A -1 on read means the proxy closed this client when the rule stopped; the refused
            // connection next means the local port no longer listens.
            assertEquals(-1, client.getInputStream().read());
            assertThrows(java.net.ConnectException.class, () -> new Socket("127.0.0.1", localPort));
        } finally {
            sshd.stop(true);
        }
    }

    /** Asks the SOCKS5 port to connect to the address (type 1 IPv4, 3 domain name) and port, then sends "ping" and reads it back. */
    private static Socket socks5Echo(int socksPort, int type, byte[] address, int port) throws Exception {
        Socket client = new Socket("127.0.0.1", socksPort);
        // The 10-second timeout turns a stalled proxy into a failed read instead of a hang.
        client.setSoTimeout(10_000);
        java.io.ByteArrayOutputStream request = new java.io.ByteArrayOutputStream();
        // The greeting, the connect request and the payload go out in one write, so the proxy must
        // cope with data that arrives before it has replied.
        request.write(new byte[]{5, 1, 0, 5, 1, 0, (byte) type});
        request.write(address);
        // The port goes high byte first, so 8080 is sent as 31 then 144.
        request.write(new byte[]{(byte) (port >> 8), (byte) port, 'p', 'i', 'n', 'g'});
        client.getOutputStream().write(request.toByteArray());
        // readNBytes blocks until all 16 bytes arrive or the stream ends; the first 12 hold the
        // proxy's replies and the echoed ping follows, which is why it is read at offset 12.
        byte[] answer = client.getInputStream().readNBytes(16);
        assertEquals(5, answer[0]);
        assertEquals(0, answer[1]);
        assertEquals(0, answer[3]);
        assertEquals("ping", new String(answer, 12, 4, StandardCharsets.US_ASCII));
        return client;
    }

    /**
     * Searches only the rows currently laid out, so shownTitles must have run since the last
     * change; a missing title fails with an AssertionError that names it.
     */
    static View ruleRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.pf_rule_title);
            if (shown != null && shown.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The bar's edit opens the rule's editor: a port out of range is refused, a good one stored. */
    @Test
    public void editedRuleRefusesAPortOutOfRangeAndStoresTheNewPort() {
        long hostId = saveHost(22);
        long ruleId = AdapterLocator.getInstance().getPfRulesDb().add(
                new RuleDBModel(hostId, "Local Rule", "", 8080, "10.0.0.5", 80, "web"));
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        PortForwardingFragment screen = (PortForwardingFragment) DrawerTestSupport.openSection(drawer, R.id.pf_rules_nav_item);
        RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
        shownTitles(list);
        ruleRow(list, "web").performLongClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu().performIdentifierAction(R.id.edit, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The bar's edit action starts the editor for a result, which Robolectric only records, so
        // the test builds that activity itself from the recorded intent.
        Intent opened = Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent;
        FragmentNavigationContainerActivity editor =
                Robolectric.buildActivity(FragmentNavigationContainerActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EditText port = editor.findViewById(R.id.local_port_edit_text);
        assertEquals("8080", port.getText().toString());
        // 70000 is above 65535, so saving shows the out-of-range error on the field's layout and
        // leaves the stored port at 8080.
        port.setText("70000");
        editor.findViewById(R.id.save_button).performClick();
        assertEquals(editor.getString(R.string.port_forwarding_port_out_of_range),
                String.valueOf(((TextInputLayout) editor.findViewById(R.id.local_port_layout)).getError()));
        assertEquals(8080, (int) AdapterLocator.getInstance().getPfRulesDb().getItemByLocalId(ruleId).getLocalPort());

        // A port in range is stored, and the editor finishes.
        port.setText("8081");
        editor.findViewById(R.id.save_button).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(8081, (int) AdapterLocator.getInstance().getPfRulesDb().getItemByLocalId(ruleId).getLocalPort());
    }

    /**
     * A rule moved to a team vault with its credentials shared as a multikey opens the multikey
     * promotion: its link leads to the help center, its close ends it.
     */
    @Test
    public void movingARuleWithAMultikeyOpensTheMultikeyPromotion() throws Exception {
        // signIn returns the server the team account talks to; the finally block stops it even
        // when an assertion fails.
        syncserver.SyncApiServer api = com.server.auditor.ssh.client.navigation.TeamAccountSupport.signIn();
        try {
            AdapterLocator.getInstance().getPfRulesDb().add(new RuleDBModel(saveHost(22), "Local Rule", "", 8080, "10.0.0.5", 80, "web"));
            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            PortForwardingFragment screen = (PortForwardingFragment) DrawerTestSupport.openSection(drawer, R.id.pf_rules_nav_item);
            RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
            shownTitles(list);
            ruleRow(list, "web").performLongClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ((BottomAppBar) drawer.findViewById(R.id.bottom_app_bar)).getMenu().performIdentifierAction(R.id.move_to_vault, 0);
            ViewGroup vaults = KeychainJobsTest.sheet(drawer, "EditorVaultSelectorBottomSheetDialogTag").findViewById(R.id.vaults_list_section);
            // The vault selector is a bottom sheet found by its tag, and its vault rows load
            // later, so the loop waits up to two seconds (100 turns of 20 ms) for at least two
            // rows.
            for (int i = 0; i < 100 && vaults.getChildCount() < 2; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // The first vault row is chosen, then share_credentials in the same sheet, and that
            // leads to the multikey promotion.
            vaults.getChildAt(0).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            KeychainJobsTest.sheet(drawer, "EditorVaultSelectorBottomSheetDialogTag").findViewById(R.id.share_credentials).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            NavigationPopUpWhenLargeActivity promotion = terminal.LocalSshServer.startedActivity(NavigationPopUpWhenLargeActivity.class);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            promotion.findViewById(R.id.multikey_promotion_learn_more).performClick();
            ShadowLooper.idleMainLooper();
            // The device has no browser: the page's address is shown instead.
            assertEquals(promotion.getString(R.string.help_center_url), ((TextView) org.robolectric.shadows.ShadowDialog
                    .getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            promotion.findViewById(R.id.multikey_promotion_close).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(promotion.isFinishing());
        } finally {
            com.server.auditor.ssh.client.navigation.TeamAccountSupport.stop(api);
        }
    }
}
