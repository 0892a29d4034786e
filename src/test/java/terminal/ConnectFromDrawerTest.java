package terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.ssh.terminal.TerminalActivity;
import com.valmenex.termius.libtermius.wrappers.NewConnectionFlowActivity;
import com.valmenex.termius.libtermius.wrappers.SessionManager;

import org.apache.sshd.server.SshServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import quickconnect.QuickConnectFragment;

/**
 * Connecting from the drawer: quick connect and saved hosts, with the password asked on the way,
 * and through a saved jump-host chain (a key's passphrase: KeychainJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectFromDrawerTest {
    private SshServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalSshServer.start(null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(true);
    }

    /** Types the secret the connection screen asks for once its field shows up. */
    public static void answer(NewConnectionFlowActivity flow, String secret) throws InterruptedException {
        EditText field = flow.findViewById(R.id.secret_field);
        TextView status = flow.findViewById(R.id.connection_status);
        assertTrue(status.getText().toString(), LocalSshServer.await(() -> field.getVisibility() == View.VISIBLE));
        field.setText(secret);
        flow.findViewById(R.id.continue_button).performClick();
    }

    /** Opens quick connect from the terminals section and checks which addresses it takes. */
    private static Fragment openQuickConnect() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment terminals = DrawerTestSupport.openSection(drawer, R.id.terminals_nav_item);
        terminals.requireView().findViewById(R.id.quick_connect_button).performClick();
        ShadowLooper.idleMainLooper();
        Fragment quick = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(quick), quick instanceof QuickConnectFragment);
        EditText address = quick.requireView().findViewById(R.id.quick_connect_edit_text);
        View connect = quick.requireView().findViewById(R.id.buttonConnect);
        address.setText("tester@");
        assertFalse("an address without a host is refused", connect.isEnabled());
        address.setText("telnet -l tester 127.0.0.1 x23");
        assertFalse("a telnet command with a port that is no number is refused", connect.isEnabled());
        return quick;
    }

    /** Types the address into quick connect and connects. */
    private static void connect(Fragment quick, String typed) {
        ((EditText) quick.requireView().findViewById(R.id.quick_connect_edit_text)).setText(typed);
        View connect = quick.requireView().findViewById(R.id.buttonConnect);
        assertTrue(typed, connect.isEnabled());
        connect.performClick();
    }

    /** Types `echo hello` into the terminal that opened and waits for `hello` to come back. */
    private static void echoHello(String shownFirst) throws InterruptedException {
        TerminalActivity[] terminal = new TerminalActivity[1];
        assertTrue(LocalSshServer.await(() -> (terminal[0] = LocalSshServer.startedActivity(TerminalActivity.class)) != null));
        TextView output = terminal[0].findViewById(R.id.terminal_output);
        assertTrue(LocalSshServer.await(() -> output.getText().toString().contains(shownFirst)));
        EditText input = terminal[0].findViewById(R.id.terminal_input);
        input.setText("echo hello");
        terminal[0].findViewById(R.id.terminal_send).performClick();
        assertTrue(LocalSshServer.await(() -> output.getText().toString().matches("(?s)(.*\\n)?hello\\r?\\n.*")));
    }

    @Test
    public void quickConnectAsksThePasswordAndATypedCommandAnswers() throws Exception {
        connect(openQuickConnect(), "ssh tester@127.0.0.1:" + server.getPort());
        answer(LocalSshServer.startedActivity(NewConnectionFlowActivity.class), "secret");
        echoHello("");
    }

    @Test
    public void quickConnectOverTelnetSendsTheUserAtTheLoginPrompt() throws Exception {
        try (ServerSocket telnetd = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread serve = new Thread(() -> {
                try (Socket socket = telnetd.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                    out.write("login: ");
                    out.flush();
                    out.write("welcome " + in.readLine() + "\r\n");
                    out.flush();
                    for (String line; (line = in.readLine()) != null; out.flush()) {
                        out.write(line.replaceFirst("^echo ", "") + "\r\n");
                    }
                } catch (IOException ignored) {
                    // The client closed the connection.
                }
            });
            serve.setDaemon(true);
            serve.start();
            connect(openQuickConnect(), "telnet -l tester 127.0.0.1 " + telnetd.getLocalPort());
            echoHello("welcome tester");
            SessionManager.getInstance().disconnectAllTerminalSessions();
        }
    }

    @Test
    public void aPasswordTypedWhileTheSaveToggleIsOnIsSavedToTheHost() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Host host = LocalSshServer.savedHost(resolver, server.getPort(), new IdentityDBModel("tester", null, "", false));
        DrawerTestSupport.startDrawer().startConnection(host);
        NewConnectionFlowActivity flow = LocalSshServer.startedActivity(NewConnectionFlowActivity.class);
        CheckBox save = flow.findViewById(R.id.save_password_toggle);
        assertTrue(LocalSshServer.await(() -> save.getVisibility() == View.VISIBLE && save.isChecked()));
        save.setChecked(false);
        answer(flow, "wrong");
        assertTrue(LocalSshServer.await(() -> flow.findViewById(R.id.secret_field).getVisibility() == View.VISIBLE));
        assertNull(new HostsDBAdapter(resolver).getHostByLocalId(host.getHostId()).getSshProperties().getIdentity().getPassword());
        save.setChecked(true);
        answer(flow, "secret");
        assertTrue(LocalSshServer.await(() -> LocalSshServer.startedActivity(TerminalActivity.class) != null));
        assertEquals("secret", new HostsDBAdapter(resolver).getHostByLocalId(host.getHostId()).getSshProperties().getIdentity().getPassword());
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    @Test
    public void savedHostWithAJumpHostConnectsThroughIt() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Host jump = LocalSshServer.savedHost(resolver, server.getPort(), new IdentityDBModel("tester", "secret", "", false));
        Host target = LocalSshServer.savedHost(resolver, server.getPort(), new IdentityDBModel("tester", "secret", "", false));
        long targetConfigId = new HostsDBAdapter(resolver).getItemByLocalId(target.getHostId()).getSshConfigId();
        new ChainHostsDBAdapter(resolver).add(new ChainHostsDBModel(targetConfigId, jump.getHostId() + " "));

        DrawerTestSupport.startDrawer().startConnection(target);
        assertTrue(LocalSshServer.await(() -> LocalSshServer.startedActivity(TerminalActivity.class) != null));
        // The jump host's session, and the host's own through the port it forwards.
        assertEquals(2, server.getActiveSessions().size());
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }
}
