/*
 * Tests TerminalSession directly against LocalSshServer, without any screen: each test gets a
 * fresh server on a free port and a host saved with the user tester and the given password. One
 * test connects with the right password, writes a shell command and polls what the output listener
 * collected until the answer shows, then checks the transcript and the disconnect; the other
 * expects connect to throw an authentication error.
 */
package terminal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import com.jcraft.jsch.JSchException;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.models.Host;

import org.apache.sshd.server.SshServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** A saved host's terminal session against an SSH server on 127.0.0.1 that runs /bin/sh. */
@RunWith(RobolectricTestRunner.class)
public class TerminalSessionTest {
    private SshServer server;
    private ContentResolver resolver;
    /**
     * A StringBuffer is synchronized, because output is appended by whichever thread delivers it
     * while the test loop reads it.
     */
    private final StringBuffer output = new StringBuffer();

    @Before
    public void setUp() throws Exception {
        // No key blob is needed, since these tests sign in only with tester's password.
        server = LocalSshServer.start(null);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @After
    public void tearDown() throws Exception {
        // true stops the server at once instead of waiting for open sessions to close.
        server.stop(true);
    }

    private Host savedHost(String password) {
        return LocalSshServer.savedHost(resolver, server.getPort(), new IdentityDBModel("tester", password, "", false));
    }

    @Test
    public void typedCommandOutputComesBack() throws Exception {
        TerminalSession session = new TerminalSession(savedHost("secret"));
        session.setOutputListener(new TerminalSession.OutputListener() {
            @Override
            public void onOutput(byte[] data, int length) {
                output.append(new String(data, 0, length, StandardCharsets.UTF_8));
            }

            @Override
            public void onClosed() {
            }
        });
        // The session is expected to be open as soon as connect returns, since isConnected is
        // checked right after.
        session.connect();
        assertTrue(session.isConnected());

        // The shell works out 6*7, so answer-42 can only appear in the command's output, never in
        // the echo of the typed text answer-$((6*7)).
        session.write("echo answer-$((6*7))\n".getBytes(StandardCharsets.UTF_8));
        // Polls every 50 ms for up to 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (!output.toString().contains("answer-42") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // On failure the message shows everything that was received.
        assertTrue(output.toString(), output.toString().contains("answer-42"));
        assertTrue(session.getTranscript().contains("answer-42"));
        session.disconnect();
        assertFalse(session.isConnected());
    }

    @Test
    public void wrongPasswordIsRefused() {
        TerminalSession session = new TerminalSession(savedHost("wrong"));
        JSchException refused = assertThrows(JSchException.class, session::connect);
        // Only the start of the message is checked, as JSch reports a refused sign-in with a
        // message beginning with Auth.
        assertTrue(refused.getMessage(), refused.getMessage().startsWith("Auth"));
        assertFalse(session.isConnected());
    }
}
