/*
 * Starts a rule by opening its own SSH session with SshSessions, then setting up the JSch forward
 * or a SocksForwarder. The result goes to the session service on the main thread, and the
 * service's map of running rules is what the disconnect and id methods read. The networks array
 * beside that map lets a lost network close just the rules started on it. Each change ends in a
 * ConnectionsUpdatedEvent.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.jcraft.jsch.Session;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.valmenex.terminal.transport.ssh.portforwarding.IPFRule;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import connectionevents.ConnectionsUpdatedEvent;
import notifications.NotificationType;

/**
 * Port forwarding rules over SSH (JSch): a local rule listens on this device and forwards to the
 * destination through the host, a remote rule listens on the host and forwards back to the
 * destination seen from this device, a dynamic rule is a SOCKS5 server on this device whose
 * connections go through the host. Each rule has its own SSH session, kept by the service.
 */
public class PortForwardingSessionHelper {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The network each rule was started on, so losing that network closes it. */
    private final SparseArray<String> networks = new SparseArray<>();

    private SessionStorageService service() {
        return SessionManager.getInstance().mSessionStorageService;
    }

    public void createPortForwardingSession(Connection connection, IPFRule rule, long timeStamp) {
        int id = (int) rule.getId();
        // The start runs through NewConnectionFlowQueue under the rule's id, cast from long to int
        // because the service map keys are int.
        NewConnectionFlowQueue.INSTANCE.startPortForwardingSession(id, () -> {
            Session session = null;
            try {
                session = SshSessions.open(connection);
                String boundAddress = rule.getBoundAddress() != null && !rule.getBoundAddress().isEmpty()
                        ? rule.getBoundAddress() : "127.0.0.1";
                SocksForwarder socks = null;
                // Any type other than these two strings, null included, is treated as a dynamic
                // rule.
                if ("Remote Rule".equals(rule.getType())) {
                    session.setPortForwardingR(boundAddress, rule.getLocalPort(), rule.getHost(), rule.getRemotePort());
                } else if ("Local Rule".equals(rule.getType())) {
                    session.setPortForwardingL(boundAddress, rule.getLocalPort(), rule.getHost(), rule.getRemotePort());
                } else {
                    // Binding the SOCKS port can throw an IOException, for example when the port
                    // is taken. The catch below then disconnects the session already opened.
                    socks = new SocksForwarder(session, boundAddress, rule.getLocalPort());
                }
                PortForwardingSession started = new PortForwardingSession(session, rule, socks);
                mainHandler.post(() -> {
                    SessionStorageService service = service();
                    // The service may have gone while the session was opening. Closing here keeps
                    // the session from staying open with no owner.
                    if (service == null) {
                        started.close();
                        return;
                    }
                    networks.put(id, service.getAvailableNetwork());
                    service.savePFSession(id, started);
                });
            } catch (Exception e) {
                // A failure in connecting or in setting up the forward drops the half-open session
                // and still posts a refresh event.
                if (session != null) {
                    session.disconnect();
                }
                mainHandler.post(this::notifyConnectionsChanged);
            }
            return null;
        });
    }

    /** Closes every rule, or with a network name only the rules started on that network. */
    public void disconnectAllPFRules(String network) {
        // getPFRulesIds returns a new list, so removals inside the loop do not disturb it. An
        // empty network matches every rule, and a rule with no recorded network never matches a
        // named one.
        for (int id : getPFRulesIds()) {
            if (network.isEmpty() || network.equals(networks.get(id))) {
                disconnectPortForwardingSession(id);
            }
        }
    }

    public void disconnectPortForwardingSession(long pfId) {
        SessionStorageService service = service();
        if (service == null) {
            return;
        }
        PortForwardingSession session = service.mPortForwardedSessions.get((int) pfId);
        if (session == null) {
            return;
        }
        // Entries are dropped before closing, so a second call for the same id finds nothing and
        // returns.
        service.mPortForwardedSessions.remove((int) pfId);
        networks.remove((int) pfId);
        // Closing runs on a new thread, so the caller does not wait for the SOCKS shutdown and the
        // SSH disconnect.
        new Thread(session::close).start();
        service.updateNotification(NotificationType.NOTIFICATION_NONE);
        notifyConnectionsChanged();
    }

    /**
     * Ids come out in the SparseArray's ascending key order. The list is empty when no service is
     * bound.
     */
    public List<Integer> getPFRulesIds() {
        List<Integer> ids = new ArrayList<>();
        SessionStorageService service = service();
        if (service != null) {
            for (int i = 0; i < service.mPortForwardedSessions.size(); i++) {
                ids.add(service.mPortForwardedSessions.keyAt(i));
            }
        }
        return ids;
    }

    public void notifyConnectionsChanged() {
        EventBus.getDefault().post(new ConnectionsUpdatedEvent());
    }
}
