package terminal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;

import com.jcraft.jsch.JSchException;
import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.models.Host;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** A saved host's terminal session against an SSH server on 127.0.0.1 that runs /bin/sh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TerminalSessionTest {
    private SshServer server;
    private ContentResolver resolver;
    private final StringBuffer output = new StringBuffer();

    @Before
    public void setUp() throws Exception {
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
        server.setShellFactory(new ProcessShellFactory("/bin/sh", "/bin/sh"));
        server.start();
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(true);
    }

    /** Saves a host with an SSH config on the server's port and a password identity, and reads it back as the lists do. */
    private Host savedHost(String password) {
        SshRemoteConfigDBModel config = new SshRemoteConfigDBModel();
        config.setPort(server.getPort());
        long configId = new SshConfigDBAdapter(resolver).add(config);
        long identityId = new IdentityDBAdapter(resolver).add(new IdentityDBModel("tester", password, "", false));
        new SshConfigIdentityDBAdapter(resolver).add(new SshConfigIdentityDBModel(configId, identityId));
        HostDBModel host = new HostDBModel("Local", "127.0.0.1");
        host.setSshConfigId(configId);
        return new HostsDBAdapter(resolver).getHostByLocalId(new HostsDBAdapter(resolver).add(host));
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
        session.connect();
        assertTrue(session.isConnected());

        session.write("echo answer-$((6*7))\n".getBytes(StandardCharsets.UTF_8));
        long end = System.currentTimeMillis() + 10_000;
        while (!output.toString().contains("answer-42") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(output.toString(), output.toString().contains("answer-42"));
        assertTrue(session.getTranscript().contains("answer-42"));
        session.disconnect();
        assertFalse(session.isConnected());
    }

    @Test
    public void wrongPasswordIsRefused() {
        TerminalSession session = new TerminalSession(savedHost("wrong"));
        JSchException refused = assertThrows(JSchException.class, session::connect);
        assertTrue(refused.getMessage(), refused.getMessage().startsWith("Auth fail"));
        assertFalse(session.isConnected());
    }
}
