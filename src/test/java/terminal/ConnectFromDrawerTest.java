/*
 * Robolectric tests that drive real connections from the navigation drawer to a local SSH server,
 * which is started before each test and stopped after it. One test instead uses a small telnet
 * server on a loopback socket. A connection starts from quick connect or from a tap in the hosts
 * list, and opens the connection flow screen. answer types a requested password there.
 * runInTerminal waits for the terminal screen, sends a command and waits for its answer line.
 * Hosts are created either directly through the database adapters or by typing into the host
 * editor and saving via the menu. Most tests end by disconnecting all terminal sessions through
 * the shared session manager.
 */
package terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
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
import org.robolectric.Shadows;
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
import java.util.regex.Pattern;

import app.di.AdapterLocator;
import quickconnect.QuickConnectFragment;

/**
 * Connecting from the drawer: quick connect and saved hosts, with the password asked on the way,
 * through a saved jump-host chain, and hosts made in the host editor (a keychain identity,
 * environment variables, agent forwarding, the backspace code) tapped in the hosts list (a key's passphrase: KeychainJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectFromDrawerTest {
    /**
     * A new SSH server for each test. Its port is used to build quick connect addresses and saved
     * hosts.
     */
    private SshServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalSshServer.start(null);
    }

    @After
    public void tearDown() throws Exception {
        // stop(true) stops the server immediately, without waiting for open sessions to close.
        server.stop(true);
    }

    /** Types the secret the connection screen asks for once its field shows up. */
    public static void answer(NewConnectionFlowActivity flow, String secret) throws InterruptedException {
        EditText field = flow.findViewById(R.id.secret_field);
        TextView status = flow.findViewById(R.id.connection_status);
        // The status text is the failure message, so a flow that stopped before asking for a
        // secret shows why. After Continue is tapped, callers wait for the next state themselves.
        assertTrue(status.getText().toString(), LocalSshServer.await(() -> field.getVisibility() == View.VISIBLE));
        field.setText(secret);
        flow.findViewById(R.id.continue_button).performClick();
    }

    /** Opens quick connect from the terminals section and checks which addresses it takes. */
    private static Fragment openQuickConnect() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment terminals = DrawerTestSupport.openSection(drawer, R.id.terminals_nav_item);
        terminals.requireView().findViewById(R.id.quick_connect_button).performClick();
        // Idling lets the fragment transaction started by the button commit before the content
        // frame is read.
        ShadowLooper.idleMainLooper();
        Fragment quick = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(quick), quick instanceof QuickConnectFragment);
        EditText address = quick.requireView().findViewById(R.id.quick_connect_edit_text);
        View connect = quick.requireView().findViewById(R.id.buttonConnect);
        // Two addresses that must leave Connect disabled: a user without a host, and a telnet
        // command whose port x23 is not a number. The caller's connect then overwrites the field.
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
        // Asserting that Connect is enabled makes an address the parser rejects fail here, with
        // the typed text as the message, instead of as a later timeout.
        assertTrue(typed, connect.isEnabled());
        connect.performClick();
    }

    /** Types the command into the terminal that opened and waits for the answer line to come back. */
    private static TerminalActivity runInTerminal(String shownFirst, String command, String answer) throws InterruptedException {
        // The one-element array lets the lambda below store the activity it finds, since a lambda
        // can only capture effectively final locals.
        TerminalActivity[] terminal = new TerminalActivity[1];
        assertTrue(LocalSshServer.await(() -> (terminal[0] = LocalSshServer.startedActivity(TerminalActivity.class)) != null));
        TextView output = terminal[0].findViewById(R.id.terminal_output);
        // shownFirst must appear before the command is typed. An empty string matches at once,
        // while the telnet test waits for the server's greeting.
        assertTrue(LocalSshServer.await(() -> output.getText().toString().contains(shownFirst)));
        EditText input = terminal[0].findViewById(R.id.terminal_input);
        input.setText(command);
        terminal[0].findViewById(R.id.terminal_send).performClick();
        // The answer has to appear as a whole line: at the start of the output or after a newline,
        // then an optional CR and a newline. With echo hello, the echoed command line does not
        // match because hello follows a space; only the output line hello matches. Pattern.quote
        // keeps brackets such as those in [hello there] literal.
        String line = "(?s)(.*\\n)?" + Pattern.quote(answer) + "\\r?\\n.*";
        assertTrue(output.getText().toString(), LocalSshServer.await(() -> output.getText().toString().matches(line)));
        return terminal[0];
    }

    private static Fragment shown(SshNavigationDrawerActivity drawer) {
        // Idles first so pending fragment transactions commit, then returns the content frame's
        // fragment.
        ShadowLooper.idleMainLooper();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }

    private static void save(SshNavigationDrawerActivity drawer) {
        // clickMenuItem returns false if the save item is not found or handled, so a missing save
        // action fails here.
        assertTrue(Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save));
        ShadowLooper.idleMainLooper();
    }

    /** Opens the host editor from the hosts list's add button, for a host on the local server. */
    private Fragment newHost(SshNavigationDrawerActivity drawer, String label) {
        // The floating add button opens an actions sheet, and that sheet's top action opens the
        // host editor. Label, address and port are then filled in for the local server; username
        // and password are left to callers.
        drawer.findViewById(R.id.material_fab).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("ConnectionActionsSheet"))
                .requireView().findViewById(R.id.top_action).performClick();
        Fragment editor = shown(drawer);
        type(editor, R.id.host_alias, label);
        type(editor, R.id.host_address, "127.0.0.1");
        type(editor, R.id.host_port, String.valueOf(server.getPort()));
        return editor;
    }

    /** The one host saved, as the sessions read it. */
    private static Host onlyHost() {
        HostsDBAdapter hosts = new HostsDBAdapter(RuntimeEnvironment.getApplication().getContentResolver());
        // Loads the full Host by the local id of the first row that is not deleted. Callers use it
        // when exactly one host exists.
        return hosts.getHostByLocalId(hosts.getItemListWhichNotDeleted().get(0).getIdInDatabase());
    }

    /** Taps the host with the given label in the hosts list. */
    private static void tapHost(SshNavigationDrawerActivity drawer, String label) {
        RecyclerView list = DrawerTestSupport.openSection(drawer, R.id.hosts_nav_item).requireView().findViewById(R.id.hosts_recycler);
        list.measure(0, 0);
        // The RecyclerView creates its row views only after it is measured and laid out, so a 1000
        // by 2000 layout is done by hand.
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.header);
            // Rows without a header view are skipped. contentEquals compares the label with the
            // shown CharSequence.
            if (header != null && label.contentEquals(header.getText())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(label + " is not in the hosts list");
    }

    @Test
    public void quickConnectAsksThePasswordAndATypedCommandAnswers() throws Exception {
        // The ssh form with host:port is accepted. The password is asked because the address
        // carries none.
        connect(openQuickConnect(), "ssh tester@127.0.0.1:" + server.getPort());
        answer(LocalSshServer.startedActivity(NewConnectionFlowActivity.class), "secret");
        runInTerminal("", "echo hello", "hello");
    }

    @Test
    public void quickConnectWithoutASchemeUsesThePortGivenAfterDashP() throws Exception {
        // Without a scheme, the port comes from -p. Exactly one active session on the server shows
        // that the connection reached this port.
        connect(openQuickConnect(), "tester@127.0.0.1 -p " + server.getPort());
        answer(LocalSshServer.startedActivity(NewConnectionFlowActivity.class), "secret");
        assertTrue(LocalSshServer.await(() -> LocalSshServer.startedActivity(TerminalActivity.class) != null));
        assertEquals(1, server.getActiveSessions().size());
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    @Test
    public void quickConnectOverTelnetSendsTheUserAtTheLoginPrompt() throws Exception {
        // Port 0 picks a free port, with a backlog of 1, bound to loopback only.
        // try-with-resources closes it when the test ends.
        try (ServerSocket telnetd = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // A line-based server: it prompts login:, greets the first line read, which is the
            // user given by -l, and then echoes each later line with a leading "echo " removed. So
            // echo hello comes back as hello.
            Thread serve = new Thread(() -> {
                try (Socket socket = telnetd.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                    out.write("login: ");
                    out.flush();
                    out.write("welcome " + in.readLine() + "\r\n");
                    out.flush();
                    // The loop flushes after each line so the client sees each answer at once. It
                    // ends when the client closes the stream and readLine returns null.
                    for (String line; (line = in.readLine()) != null; out.flush()) {
                        out.write(line.replaceFirst("^echo ", "") + "\r\n");
                    }
                } catch (IOException ignored) {
                    // The client closed the connection.
                }
            });
            // Daemon, so a thread still blocked in accept or readLine cannot keep the JVM running.
            serve.setDaemon(true);
            serve.start();
            connect(openQuickConnect(), "telnet -l tester 127.0.0.1 " + telnetd.getLocalPort());
            runInTerminal("welcome tester", "echo hello", "hello");
            SessionManager.getInstance().disconnectAllTerminalSessions();
        }
    }

    @Test
    public void enterOnAHardwareKeyboardSendsTheTypedLineOnce() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The saved identity carries the password, so no prompt is expected; runInTerminal goes
        // straight to the terminal.
        DrawerTestSupport.startDrawer().startConnection(
                LocalSshServer.savedHost(resolver, server.getPort(), new IdentityDBModel("tester", "secret", "", false)));
        // The remote reads the next two lines and prints them joined by "|": "one||" if an empty line followed "one".
        TerminalActivity terminal = runInTerminal("", "echo ready; head -n 2 | tr '\\n' '|'", "ready");
        EditText input = terminal.findViewById(R.id.terminal_input);
        input.setText("one");
        // One Enter press, sent as a down and an up event. If both events sent the line, an empty
        // line would follow one and the remote would print one||.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        input.setText("two");
        terminal.findViewById(R.id.terminal_send).performClick();
        TextView output = terminal.findViewById(R.id.terminal_output);
        // Waits until the output ends with a pair starting with one|. The last line is then
        // checked to be exactly one|two|.
        assertTrue(LocalSshServer.await(() -> output.getText().toString().matches("(?s)(.*\\n)?one\\|.*\\|")));
        String shown = output.getText().toString();
        assertEquals("one|two|", shown.substring(shown.lastIndexOf('\n') + 1));
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    @Test
    public void aPasswordTypedWhileTheSaveToggleIsOnIsSavedToTheHost() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The identity has a null password, so the flow must ask for one.
        Host host = LocalSshServer.savedHost(resolver, server.getPort(), new IdentityDBModel("tester", null, "", false));
        DrawerTestSupport.startDrawer().startConnection(host);
        NewConnectionFlowActivity flow = LocalSshServer.startedActivity(NewConnectionFlowActivity.class);
        CheckBox save = flow.findViewById(R.id.save_password_toggle);
        // Waits for the toggle to show up, checked, with the prompt. It is then turned off for the
        // wrong password.
        assertTrue(LocalSshServer.await(() -> save.getVisibility() == View.VISIBLE && save.isChecked()));
        save.setChecked(false);
        answer(flow, "wrong");
        assertTrue(LocalSshServer.await(() -> flow.findViewById(R.id.secret_field).getVisibility() == View.VISIBLE));
        // A new adapter reloads the host from the database, so this checks stored data, not the
        // in-memory Host.
        assertNull(new HostsDBAdapter(resolver).getHostByLocalId(host.getHostId()).getSshProperties().getIdentity().getPassword());
        // With the toggle back on, the accepted password is stored.
        save.setChecked(true);
        answer(flow, "secret");
        assertTrue(LocalSshServer.await(() -> LocalSshServer.startedActivity(TerminalActivity.class) != null));
        assertEquals("secret", new HostsDBAdapter(resolver).getHostByLocalId(host.getHostId()).getSshProperties().getIdentity().getPassword());
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    @Test
    public void aRefusedPasswordIsNotSavedToTheHostAndTheAcceptedOneIs() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Host host = LocalSshServer.savedHost(resolver, server.getPort(), new IdentityDBModel("tester", null, "", false));
        // The host saved by LocalSshServer.savedHost is listed under the label Local, which
        // tapHost looks for.
        tapHost(DrawerTestSupport.startDrawer(), "Local");
        NewConnectionFlowActivity flow = LocalSshServer.startedActivity(NewConnectionFlowActivity.class);
        CheckBox save = flow.findViewById(R.id.save_password_toggle);
        assertTrue(LocalSshServer.await(() -> save.getVisibility() == View.VISIBLE && save.isChecked()));
        // Here the toggle stays on for both tries. The test shows that a refused password is not
        // saved even when saving is requested.
        answer(flow, "wrong");
        // Refused: the screen asks again and the host still holds no password.
        assertTrue(LocalSshServer.await(() -> flow.findViewById(R.id.secret_field).getVisibility() == View.VISIBLE));
        assertNull(new HostsDBAdapter(resolver).getHostByLocalId(host.getHostId()).getSshProperties().getIdentity().getPassword());
        answer(flow, "secret");
        assertTrue(LocalSshServer.await(() -> LocalSshServer.startedActivity(TerminalActivity.class) != null));
        assertEquals("secret", new HostsDBAdapter(resolver).getHostByLocalId(host.getHostId()).getSshProperties().getIdentity().getPassword());
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    @Test
    public void aHostWhoseStoredHostKeyChangedIsRefusedBeforeSignIn() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        LocalSshServer.savedHost(resolver, server.getPort(), new IdentityDBModel("tester", "secret", "", false));
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        tapHost(drawer, "Local");
        // A first successful connection stores the server's host key in the known hosts.
        assertTrue(LocalSshServer.await(() -> LocalSshServer.startedActivity(TerminalActivity.class) != null));
        SessionManager.getInstance().disconnectAllTerminalSessions();
        // The key seen first is stored; another server is then known under that key, but shows its own.
        KnownHostsDBAdapter knownHosts = new KnownHostsDBAdapter(resolver);
        // The first stored known-host row, whose key came from the first server.
        KnownHostsDBModel seen = knownHosts.getItemListWhichNotDeleted().get(0);
        SshServer other = LocalSshServer.start(null);
        try {
            knownHosts.add(new KnownHostsDBModel("[127.0.0.1]:" + other.getPort(), seen.getPublicKey(), null, null));
            Host host = LocalSshServer.savedHost(resolver, other.getPort(), new IdentityDBModel("tester", "secret", "", false));
            HostsDBAdapter hosts = new HostsDBAdapter(resolver);
            HostDBModel row = hosts.getItemByLocalId(host.getHostId());
            // The second host is renamed so tapHost can tell it apart from the first host, which
            // is also listed.
            row.setTitle("changed");
            hosts.editByLocalId(host.getHostId(), row);
            tapHost(drawer, "changed");
            TextView status = LocalSshServer.startedActivity(NewConnectionFlowActivity.class).findViewById(R.id.connection_status);
            // The flow reports failure, no terminal opens, and the second server has no session,
            // so the refusal happened before sign-in.
            assertTrue(LocalSshServer.await(() -> status.getText().toString().startsWith("Could not connect")));
            assertNull(LocalSshServer.startedActivity(TerminalActivity.class));
            assertEquals(0, other.getActiveSessions().size());
        } finally {
            other.stop(true);
        }
    }

    @Test
    public void aHostTappedInTheHostsListConnectsThroughItsJumpHost() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Host jump = LocalSshServer.savedHost(resolver, server.getPort(), new IdentityDBModel("tester", "secret", "", false));
        Host target = LocalSshServer.savedHost(resolver, server.getPort(), new IdentityDBModel("tester", "secret", "", false));
        HostsDBAdapter hosts = new HostsDBAdapter(resolver);
        HostDBModel targetRow = hosts.getItemByLocalId(target.getHostId());
        targetRow.setTitle("db");
        hosts.editByLocalId(target.getHostId(), targetRow);
        // The chain is stored under the target's SSH config id as the jump host's id followed by a
        // space.
        new ChainHostsDBAdapter(resolver).add(new ChainHostsDBModel(targetRow.getSshConfigId(), jump.getHostId() + " "));

        tapHost(DrawerTestSupport.startDrawer(), "db");
        assertTrue(LocalSshServer.await(() -> LocalSshServer.startedActivity(TerminalActivity.class) != null));
        // The jump host's session, and the host's own through the port it forwards.
        assertEquals(2, server.getActiveSessions().size());
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    @Test
    public void aKeychainIdentityPickedInTheHostEditorSignsTheHostIn() throws Exception {
        // A keychain identity with username, password and title admin is added first, so the
        // editor's identity picker lists it as its first row.
        AdapterLocator.getInstance().getIdentityDb().add(new IdentityDBModel("tester", "secret", "admin", true));
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment editor = newHost(drawer, "web");
        editor.requireView().findViewById(R.id.host_identity).performClick();
        // The identity picker replaces the editor in the content frame. Its list is laid out by
        // hand so that the row exists.
        RecyclerView identities = shown(drawer).requireView().findViewById(R.id.recycler_view);
        identities.measure(0, 0);
        identities.layout(0, 0, 1000, 2000);
        identities.getChildAt(0).performClick();
        // Picking the identity returns to the editor, which then shows the identity's title.
        editor = shown(drawer);
        assertEquals("admin", ((TextView) editor.requireView().findViewById(R.id.host_identity)).getText().toString());
        save(drawer);

        // No password is asked: the identity's signs in.
        tapHost(drawer, "web");
        assertTrue(LocalSshServer.await(() -> LocalSshServer.startedActivity(TerminalActivity.class) != null));
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    @Test
    public void environmentVariablesGivenInTheHostEditorAreSetOnTheRemoteShell() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment editor = newHost(drawer, "web");
        type(editor, R.id.host_username, "tester");
        type(editor, R.id.host_password, "secret");
        // Add variable opens the variable editor. Its save returns to the host editor.
        editor.requireView().findViewById(R.id.add_variable).performClick();
        Fragment variable = shown(drawer);
        type(variable, R.id.variable_name, "greeting");
        type(variable, R.id.variable_value, "hi");
        save(drawer);
        // A variable tapped opens again in its editor.
        ((ViewGroup) shown(drawer).requireView().findViewById(R.id.host_variables)).getChildAt(0).performClick();
        variable = shown(drawer);
        assertEquals("hi", ((EditText) variable.requireView().findViewById(R.id.variable_value)).getText().toString());
        type(variable, R.id.variable_value, "hello there");
        save(drawer);
        ViewGroup variables = shown(drawer).requireView().findViewById(R.id.host_variables);
        // The name shows in upper case: greeting was typed, GREETING is listed, and the remote
        // echo of $GREETING confirms it is set under that name.
        assertEquals("GREETING=hello there", ((TextView) variables.getChildAt(0)).getText().toString());
        // This save stores the host itself, after the variable editor's save returned to the host
        // editor.
        save(drawer);

        tapHost(drawer, "web");
        runInTerminal("", "echo \"[$GREETING]\"", "[hello there]");
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    @Test
    public void agentForwardingSetInTheHostEditorIsAskedForByTheSession() throws Exception {
        // Agent forwarding is a setting of a signed-in pro account.
        TermiusStorage.getInstance().saveSignedInAccount(7, -1, false, "pro");
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment editor = newHost(drawer, "web");
        type(editor, R.id.host_username, "tester");
        type(editor, R.id.host_password, "secret");
        // The checkbox is clicked rather than set, so its click handler runs. The saved host then
        // reports agent forwarding as true.
        editor.requireView().findViewById(R.id.checkbox_use_agent_forwarding).performClick();
        save(drawer);
        assertEquals(Boolean.TRUE, onlyHost().getSshProperties().isUseAgentForwarding());

        // The server gives the shell an agent socket only when the session asked for the agent.
        tapHost(drawer, "web");
        // ${SSH_AUTH_SOCK:+agent} expands to agent only when the variable is set and not empty. So
        // the line reads [agent] only if the agent socket exists, and [] otherwise.
        runInTerminal("", "echo \"[${SSH_AUTH_SOCK:+agent}]\"", "[agent]");
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    @Test
    public void theBackspaceCodeSetInTheHostEditorIsWhatTheTerminalSends() throws Exception {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment editor = newHost(drawer, "web");
        type(editor, R.id.host_username, "tester");
        type(editor, R.id.host_password, "secret");
        // Tapping the backspace row toggles the host's setting. After saving, getBackspaceType
        // returns true.
        editor.requireView().findViewById(R.id.backspace_type_layout).performClick();
        save(drawer);
        assertTrue(onlyHost().getBackspaceType());

        // Backspace on the empty line while the remote reads one byte: Ctrl+H (08), not DEL (7f).
        tapHost(drawer, "web");
        // head -c 1 reads exactly one byte, and od -An -tx1 prints it in hex without an offset,
        // such as " 08".
        TerminalActivity terminal = runInTerminal("", "echo ready; head -c 1 | od -An -tx1", "ready");
        EditText input = terminal.findViewById(R.id.terminal_input);
        // A DEL key press on the empty input is what the terminal turns into the host's backspace
        // code.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        TextView output = terminal.findViewById(R.id.terminal_output);
        // " 08", with od's leading space, is what the remote prints for the Ctrl+H byte.
        assertTrue(output.getText().toString(), LocalSshServer.await(() -> output.getText().toString().contains(" 08")));
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }
}
