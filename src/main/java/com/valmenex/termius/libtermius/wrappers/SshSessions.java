package com.valmenex.termius.libtermius.wrappers;

import android.content.Context;

import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.SshProperties;

import java.nio.charset.StandardCharsets;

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
            byte[] passphrase = key.getPassphrase() != null
                    ? key.getPassphrase().getBytes(StandardCharsets.UTF_8) : null;
            jsch.addIdentity(String.valueOf(key.getLabel()),
                    key.getPrivateKey().getBytes(StandardCharsets.UTF_8), null, passphrase);
        }
        Session session = jsch.getSession(identity != null ? identity.getUsername() : null, host, port);
        if (identity != null && identity.getPassword() != null) {
            session.setPassword(identity.getPassword());
        }
        // Host keys are checked by the known-hosts screens, not here.
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect();
        rememberHostKey(session.getHostKey());
        return session;
    }

    /**
     * Stores a host key seen for the first time with the known hosts, under its known_hosts name
     * ("[host]:port" off port 22). Outside the app (no application context) there is no store.
     */
    private static void rememberHostKey(HostKey key) {
        Context context = TermiusApplication.getAppContext();
        if (context == null) {
            return;
        }
        KnownHostsDBAdapter knownHosts = new KnownHostsDBAdapter(context.getContentResolver());
        for (KnownHostsDBModel known : knownHosts.getItemListWhichNotDeleted()) {
            if (key.getHost().equals(known.getHostname())) {
                return;
            }
        }
        knownHosts.add(new KnownHostsDBModel(key.getHost(), key.getType() + " " + key.getKey(), key.getType(), null));
    }
}
