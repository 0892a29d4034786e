/*
 * Builds terminal sessions for connections, connects them through NewConnectionFlowQueue, records
 * them in the session storage service, and later lists and tears them down. createTerminalSession
 * wires the session's output and close events to the caller's callback. It then connects on the
 * queue's thread and posts the result to the main thread. There the session is saved and the
 * caller hears onSessionConnected, or the failure is cleaned up and reported with onSessionFailed.
 * The shared state is the service's mTerminalSessions map, which is fetched again on every call
 * and may be absent. Every teardown path ends in disconnectTerminalSession(int).
 */
package com.valmenex.termius.libtermius.wrappers;

import android.os.Handler;
import android.os.Looper;

import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.models.connections.Connection;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.hosttype.HostLocationType;
import callbacks.TerminalSessionCallback;
import connectionevents.ConnectionsUpdatedEvent;
import logging.RaceLogger;
import notifications.NotificationType;
import sessions.SessionCallback;
import sessions.TerminalConnectionHolder;
import terminal.TerminalSession;

/**
 * Starts, lists and closes the terminal sessions kept by the session service. Connecting runs on
 * the connection queue's thread; the service's maps are only touched on the main thread.
 */
public class TerminalSessionHelper {
    /**
     * Bound to the main looper: every map change that starts on the connect thread or in the close
     * callback is posted through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Buffer that connect failures are logged into through RaceLogger; it stays null until
     * setSessionsRaceLogger is called.
     */
    private StringBuilder sessionsRaceLogger;

    public void setSessionsRaceLogger(StringBuilder sessionsRaceLogger) {
        this.sessionsRaceLogger = sessionsRaceLogger;
    }

    /**
     * Looked up on every call rather than cached, so callers see the current service or null, and
     * each caller checks for null before using it.
     */
    private SessionStorageService service() {
        return SessionManager.getInstance().mSessionStorageService;
    }

    /**
     * Returns at once. The outcome arrives later on the main thread through sessionCallback, keyed
     * by the caller-chosen id, and isNew is passed unchanged to saveTerminalSession.
     */
    public void createTerminalSession(Connection connection, TerminalSessionCallback terminalSessionCallback,
                                      int id, SessionCallback sessionCallback, boolean isNew) {
        TerminalSession terminalSession = new TerminalSession(connection);
        terminalSession.setOutputListener(new TerminalSession.OutputListener() {
            @Override
            public void onOutput(byte[] data, int length) {
                if (terminalSessionCallback != null) {
                    terminalSessionCallback.onOutput(data, length);
                }
            }

            // Tells the callback first, then posts the removal, so the map is changed on the main
            // thread like everywhere else.
            @Override
            public void onClosed() {
                if (terminalSessionCallback != null) {
                    terminalSessionCallback.onClosed();
                }
                // The remote shell ended (exit, dropped link): the session leaves the list.
                mainHandler.post(() -> disconnectTerminalSession(id));
            }
        });
        // The queued task must return a value, so it returns null after either outcome.
        NewConnectionFlowQueue.INSTANCE.startTerminalSession(() -> {
            try {
                // Blocks this queue thread until the session is connected or connect throws.
                terminalSession.connect();
                // Registration is deferred to the main thread. If the service is gone by then, the
                // connected session is closed, because there is nowhere to record it.
                mainHandler.post(() -> {
                    SessionStorageService service = service();
                    if (service == null) {
                        terminalSession.disconnect();
                        return;
                    }
                    service.saveTerminalSession(id, terminalSession, isNew);
                    if (sessionCallback != null) {
                        sessionCallback.onSessionConnected(id);
                    }
                });
            } catch (Exception e) {
                // If the exception has no message, the log line reads "connect failed null".
                RaceLogger.log(sessionsRaceLogger, "TerminalSessionHelper", "connect failed " + e.getMessage());
                // What the connect opened before it failed (a hop, the SSH session) is closed.
                terminalSession.disconnect();
                mainHandler.post(() -> {
                    // Drops any holder already stored under this id, so a failed attempt leaves no
                    // entry behind in the map.
                    removeHolder(id);
                    if (sessionCallback != null) {
                        sessionCallback.onSessionFailed(id, e.getMessage());
                    }
                });
            }
            return null;
        });
    }

    /** Closes the remote sessions that were opened on the network that was lost. */
    public void closeAllRemoteTerminalSessions(String network) {
        SessionStorageService service = service();
        if (service == null) {
            return;
        }
        // Iterates a copied id list, because disconnectTerminalSession removes entries from the
        // map during the loop.
        for (int id : getTerminalSessionIds()) {
            // The ids were just read from this map, so each get finds a holder; the holder's
            // session may still be null.
            TerminalConnectionHolder holder = service.mTerminalSessions.get(id);
            TerminalSession session = holder.getTerminalSession();
            // network must be non-null. Example: two sessions on network "wifi", one of them
            // local, means only the non-local one is closed.
            if (session != null && network.equals(session.getNetwork())
                    && session.getConnection().getHostType() != HostLocationType.local) {
                disconnectTerminalSession(id);
            }
        }
    }

    public void disconnectAllTerminalSessions() {
        // Same snapshot as above, so removing entries while looping does not skip any id.
        for (int id : getTerminalSessionIds()) {
            disconnectTerminalSession(id);
        }
    }

    public void disconnectTerminalSession(int id) {
        // An unknown id does nothing. For example, when the user already disconnected and onClosed
        // later posts the same id, the second call returns here.
        TerminalConnectionHolder holder = removeHolder(id);
        if (holder == null) {
            return;
        }
        TerminalSession session = holder.getTerminalSession();
        // A holder can exist without a session, and then there is no socket to close.
        if (session != null) {
            // Closing the socket may block, so it runs off the main thread.
            new Thread(session::disconnect).start();
        }
        // The notification is reset to none and ConnectionsUpdatedEvent is posted after every
        // removal, including each one inside a bulk close.
        service().updateNotification(NotificationType.NOTIFICATION_NONE);
        notifyConnectionsChanged();
    }

    /** Closes the session of an open connection, or every session opened for the same host. */
    public void disconnectTerminalSession(Connection connection) {
        // For an open connection, its id, narrowed to int, is the session key.
        if (connection instanceof ActiveConnection) {
            disconnectTerminalSession((int) connection.getId());
            return;
        }
        SessionStorageService service = service();
        // A connection without a host id matches no session, so nothing is closed.
        if (service == null || connection.getHostId() == null) {
            return;
        }
        for (int id : getTerminalSessionIds()) {
            // Host ids are compared by value with Objects.equals. Example: three sessions, two
            // opened for host 7, means both of those are closed.
            ActiveConnection active = service.mTerminalSessions.get(id).getActiveConnection();
            if (active != null && Objects.equals(active.getHostId(), connection.getHostId())) {
                disconnectTerminalSession(id);
            }
        }
    }

    /**
     * Holders without an active connection are skipped; the rest follow the map's index order. The
     * list is empty when there is no service.
     */
    public List<ActiveConnection> getActiveTerminalConnection() {
        List<ActiveConnection> connections = new ArrayList<>();
        SessionStorageService service = service();
        if (service == null) {
            return connections;
        }
        for (int i = 0; i < service.mTerminalSessions.size(); i++) {
            ActiveConnection connection = service.mTerminalSessions.valueAt(i).getActiveConnection();
            if (connection != null) {
                connections.add(connection);
            }
        }
        return connections;
    }

    /**
     * Returns a fresh copy, so callers may remove sessions while they iterate it.
     */
    public List<Integer> getTerminalSessionIds() {
        List<Integer> ids = new ArrayList<>();
        SessionStorageService service = service();
        if (service == null) {
            return ids;
        }
        for (int i = 0; i < service.mTerminalSessions.size(); i++) {
            ids.add(service.mTerminalSessions.keyAt(i));
        }
        return ids;
    }

    /**
     * Posts to the default EventBus with no payload; subscribers reload whatever they show.
     */
    public void notifyConnectionsChanged() {
        EventBus.getDefault().post(new ConnectionsUpdatedEvent());
    }

    /**
     * Returns the removed holder, so the caller can close its session. It returns null when there
     * is no service or no entry for the id.
     */
    private TerminalConnectionHolder removeHolder(int id) {
        SessionStorageService service = service();
        if (service == null) {
            return null;
        }
        TerminalConnectionHolder holder = service.mTerminalSessions.get(id);
        service.mTerminalSessions.remove(id);
        return holder;
    }
}
