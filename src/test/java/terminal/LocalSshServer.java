/*
 * Starts an Apache MINA SSH server on a loopback port for tests and gives the Robolectric helpers
 * that drive the app against it. start builds the server on a free port, signs users in by a fixed
 * password or by one public key, accepts every forwarding request, proxies agents, and runs shells
 * and commands through /bin/sh. savedHost writes a config, an identity, the link between them and
 * a host into the app's content provider, so a test can connect to that port. await pumps the main
 * looper until a condition holds, and startedActivity drains started intents to build the matching
 * activity.
 */
package terminal;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;

import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.models.Host;

import org.apache.sshd.agent.local.ProxyAgentFactory;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.util.buffer.ByteArrayBuffer;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.security.PublicKey;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The terminal tests' SSH server on 127.0.0.1 running /bin/sh (a shell, or one command): "tester" signs in with the password
 * "secret", "keyuser" with the key whose public blob is given; it forwards ports (a jump host) and agents.
 */
public final class LocalSshServer {
    private LocalSshServer() {
    }

    /**
     * With no home folder, commands run with the HOME of the process the server runs in.
     */
    public static SshServer start(byte[] keyUserPublicBlob) throws Exception {
        return start(keyUserPublicBlob, null);
    }

    /** As above; with a home folder, one command runs with its HOME there (not the machine's). */
    public static SshServer start(byte[] keyUserPublicBlob, java.io.File home) throws Exception {
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        // Port 0 lets the system pick a free port; callers read the chosen one with getPort once
        // start has returned.
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
        // The blob is parsed as an SSH public key; with a null blob nothing is parsed and
        // keyUserKey stays null.
        PublicKey keyUserKey = keyUserPublicBlob != null ? new ByteArrayBuffer(keyUserPublicBlob).getRawPublicKey() : null;
        // Only the user keyuser can sign in by key, and only with the key parsed above.
        server.setPublickeyAuthenticator((user, key, session) -> "keyuser".equals(user) && KeyUtils.compareKeys(key, keyUserKey));
        server.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
        server.setAgentFactory(new ProxyAgentFactory());
        // The first argument is the name the factory reports for the command; the rest, here just
        // /bin/sh, is what actually runs for an interactive shell.
        server.setShellFactory(new ProcessShellFactory("/bin/sh", "/bin/sh"));
        server.setCommandFactory((channel, command) -> {
            // The factory runs its first argument through /bin/sh -c.
            String run = home != null ? "HOME='" + home + "'; " + command : command;
            // Example: with home /tmp/h and command pwd, /bin/sh -c runs HOME='/tmp/h'; pwd, so
            // HOME is set before the command runs and only this command's shell sees the change.
            return new ProcessShellFactory(run, "/bin/sh", "-c", run).createShell(channel);
        });
        // start binds the socket, which is when the free port is chosen.
        server.start();
        return server;
    }

    /** Saves a host on the server's port whose SSH identity is the given one, and reads it back as the lists do. */
    public static Host savedHost(ContentResolver resolver, int port, IdentityDBModel identity) {
        SshRemoteConfigDBModel config = new SshRemoteConfigDBModel();
        config.setPort(port);
        // The new config's row id is what the identity link and the host below refer to.
        long configId = new SshConfigDBAdapter(resolver).add(config);
        long identityId = new IdentityDBAdapter(resolver).add(identity);
        // This link row ties the identity's user and password to the config, and through the
        // config to the host.
        new SshConfigIdentityDBAdapter(resolver).add(new SshConfigIdentityDBModel(configId, identityId));
        HostDBModel host = new HostDBModel("Local", "127.0.0.1");
        host.setSshConfigId(configId);
        // add returns the host's new local id, which is used at once to load the saved host back.
        return new HostsDBAdapter(resolver).getHostByLocalId(new HostsDBAdapter(resolver).add(host));
    }

    /** The next activity the app started of the given class, built and shown; null when none was started. */
    public static <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent;
        // Each call to getNextStartedActivity removes that intent from the queue, so intents for
        // other classes seen before a match are dropped as well.
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                // setup takes the activity through create and resume and makes it visible, so its
                // views exist when it is returned.
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the connection runs on its own thread); false after 15 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in real time; each round advances the looper's clock by 50 ms and sleeps
        // 30 ms of real time.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            // Runs whatever the main looper has due within the next 50 ms, so work posted from the
            // connection thread and delayed UI work get done before the condition is checked.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep gives the connection thread time to make progress between looper
            // rounds.
            Thread.sleep(30);
        }
        return false;
    }
}
