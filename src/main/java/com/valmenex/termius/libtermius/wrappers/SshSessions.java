package com.valmenex.termius.libtermius.wrappers;

import android.content.Context;

import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.models.BaseConnection;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.SshProperties;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.di.AdapterLocator;
import app.sharing.util.ConnectionListSerializer;

/** Opens SSH sessions (JSch) with a connection's SSH settings: port, user, password or key. */
public final class SshSessions {

    private SshSessions() {
    }

    public static int port(Connection connection) {
        Integer port = connection.getSafeSshProperties().getPort();
        return port != null ? port : 22;
    }

    public static Session open(Connection connection) throws JSchException {
        return open(connection, connection.getHost(), port(connection));
    }

    /** Connects with the connection's credentials to the given address (a jump hop's local end). */
    public static Session open(Connection connection, String host, int port) throws JSchException {
        SshProperties properties = connection.getSafeSshProperties();
        Identity identity = properties.getIdentity();
        JSch jsch = new JSch();
        SshKeyDBModel key = identity != null ? identity.getSshKey() : null;
        if (key != null && key.getPrivateKey() != null) {
            // The keychain stores a key without a passphrase as an empty one: none, asked when needed.
            byte[] passphrase = key.getPassphrase() != null && !key.getPassphrase().isEmpty()
                    ? key.getPassphrase().getBytes(StandardCharsets.UTF_8) : null;
            jsch.addIdentity(String.valueOf(key.getLabel()),
                    key.getPrivateKey().getBytes(StandardCharsets.UTF_8), null, passphrase);
        }
        Session session = jsch.getSession(identity != null ? identity.getUsername() : null, host, port);
        if (!host.equals(connection.getHost())) {
            // Through a forwarded local port the host key belongs to the connection's own host.
            session.setHostKeyAlias(knownHostName(connection.getHost(), port(connection)));
        }
        if (identity != null && identity.getPassword() != null) {
            session.setPassword(identity.getPassword());
        }
        // A password or a key's passphrase the host does not hold is asked on the connection screen.
        session.setUserInfo(new PromptingUserInfo(connection));
        // A host whose key is stored with the known hosts must show that key: a changed one stops
        // the connection before sign-in. A host seen for the first time is let in, its key stored.
        String knownName = session.getHostKeyAlias() != null ? session.getHostKeyAlias()
                : knownHostName(host, port);
        String knownKey = storedHostKey(knownName);
        if (knownKey != null) {
            jsch.setKnownHosts(new ByteArrayInputStream((knownName + " " + knownKey).getBytes(StandardCharsets.UTF_8)));
        }
        session.setConfig("StrictHostKeyChecking", knownKey != null ? "yes" : "no");
        session.connect();
        if (knownKey == null) {
            rememberHostKey(session.getHostKey());
        }
        return session;
    }

    /**
     * The jump hosts saved with the host's SSH config (the chain the host editor keeps), in order;
     * a host without one goes through its group's chain, the nearest group up that has one (the
     * group editor keeps it); empty when none has.
     */
    public static List<BaseConnection> jumpHosts(Connection connection) {
        HostDBModel host = connection.getHostId() != null
                ? AdapterLocator.getInstance().getHostsDb().getItemByLocalId(connection.getHostId()) : null;
        ChainHostsDBModel chain = host != null ? liveChain(host.getSshConfigId()) : null;
        GroupDBModel group = host != null && host.getGroupId() != null
                ? AdapterLocator.getInstance().getGroupDb().getItemByLocalId(host.getGroupId()) : null;
        for (int depth = 0; chain == null && group != null && depth < 64; depth++) {
            chain = liveChain(group.getSshConfigId());
            group = group.getParentGroupId() != null
                    ? AdapterLocator.getInstance().getGroupDb().getItemByLocalId(group.getParentGroupId()) : null;
        }
        List<BaseConnection> hosts = chain != null
                ? ConnectionListSerializer.parseConnectionsFromIds(chain.getChainigHosts()) : null;
        return hosts != null ? hosts : new ArrayList<>();
    }

    private static ChainHostsDBModel liveChain(Long sshConfigId) {
        ChainHostsDBModel chain = sshConfigId != null
                ? AdapterLocator.getInstance().getChainHostsDb().getChainHostByConfigId(sshConfigId) : null;
        return chain != null && chain.getStatus() != SyncStatus.DELETED && chain.getChainigHosts() != null
                && !chain.getChainigHosts().trim().isEmpty() ? chain : null;
    }

    /**
     * Opens each connection of the route in turn, the first directly and each next one through a
     * local port forwarded by the session before it; the sessions are added to hops as they open.
     * Returns the last one.
     */
    public static Session openRoute(List<? extends Connection> route, List<Session> hops) throws JSchException {
        Session previous = null;
        for (Connection hop : route) {
            Session session = previous == null ? open(hop)
                    : open(hop, "127.0.0.1", previous.setPortForwardingL(0, hop.getHost(), port(hop)));
            hops.add(session);
            previous = session;
        }
        return previous;
    }

    /** Asks the connection screen for what the server wants; the connecting thread waits for the answer. */
    private static final class PromptingUserInfo implements UserInfo, UIKeyboardInteractive {
        private final Connection connection;
        private String secret;

        PromptingUserInfo(Connection connection) {
            this.connection = connection;
        }

        private boolean ask(String message, boolean password) {
            secret = NewConnectionFlowActivity.askSecret(connection, message, password);
            return secret != null;
        }

        @Override
        public String getPassphrase() {
            return secret;
        }

        @Override
        public String getPassword() {
            return secret;
        }

        @Override
        public boolean promptPassword(String message) {
            return ask(message, true);
        }

        @Override
        public boolean promptPassphrase(String message) {
            return ask(message, false);
        }

        @Override
        public boolean promptYesNo(String message) {
            return false;
        }

        @Override
        public void showMessage(String message) {
        }

        /** Keyboard-interactive sign-in: each of the server's prompts is asked in turn. */
        @Override
        public String[] promptKeyboardInteractive(String destination, String name, String instruction,
                                                  String[] prompt, boolean[] echo) {
            String[] answers = new String[prompt.length];
            for (int i = 0; i < prompt.length; i++) {
                // A lone hidden "Password:" prompt asks the password, as JSch itself takes it.
                boolean password = prompt.length == 1 && !echo[0] && prompt[0].toLowerCase().contains("password");
                if (!ask(destination + " " + prompt[i].trim(), password)) {
                    return null;
                }
                answers[i] = secret;
            }
            return answers;
        }
    }

    /** The name the known hosts keep a host's key under: the host, with its port when not 22. */
    private static String knownHostName(String host, int port) {
        return port != 22 ? "[" + host + "]:" + port : host;
    }

    /** The public key stored with the known hosts under the name, or null (also outside the app). */
    private static String storedHostKey(String name) {
        Context context = TermiusApplication.getAppContext();
        if (context == null) {
            return null;
        }
        for (KnownHostsDBModel known : new KnownHostsDBAdapter(context.getContentResolver()).getItemListWhichNotDeleted()) {
            if (name.equals(known.getHostname())) {
                return known.getPublicKey();
            }
        }
        return null;
    }

    /**
     * Stores a host key seen for the first time with the known hosts, under its known_hosts name
     * ("[host]:port" off port 22). Outside the app (no application context) there is no store.
     */
    private static void rememberHostKey(HostKey key) {
        Context context = TermiusApplication.getAppContext();
        if (context == null || storedHostKey(key.getHost()) != null) {
            return;
        }
        KnownHostsDBAdapter knownHosts = new KnownHostsDBAdapter(context.getContentResolver());
        knownHosts.add(new KnownHostsDBModel(key.getHost(), key.getType() + " " + key.getKey(), key.getType(), null));
    }
}
