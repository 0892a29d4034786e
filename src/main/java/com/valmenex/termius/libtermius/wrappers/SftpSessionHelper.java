/*
 * Opens the device's storage directly on the calling thread and a remote host on a new thread.
 * Every session is then recorded through save on the main thread, where the service keeps the
 * FileSystemSession under the caller's id. Two side arrays keep the host id and the network each
 * session opened on, so the disconnect methods can pick sessions by network or by host.
 * SessionCallback hears of success or failure on the main thread.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.server.auditor.ssh.client.models.connections.Connection;
import com.valmenex.termius.libtermius.wrappers.sftp.FileSystemSession;
import com.valmenex.termius.libtermius.wrappers.sftp.FileSystemSessionTransport;
import com.valmenex.termius.libtermius.wrappers.sftp.SshFileSystemSessionTransport;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.hosttype.HostLocationType;
import notifications.NotificationType;
import sessions.SessionCallback;

/**
 * File-system sessions of the SFTP screen, kept by the service. The device's own storage is
 * served by PrivateFileSystemSessionTransport, a remote host by SshFileSystemSessionTransport
 * (opened off the main thread; a host that cannot be reached reports a failed start).
 */
public class SftpSessionHelper {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Host id per session id. The value is null when the connection has no saved host.
     */
    private final SparseArray<Long> hostIds = new SparseArray<>();
    private final SparseArray<String> networks = new SparseArray<>();

    private SessionStorageService service() {
        return SessionManager.getInstance().mSessionStorageService;
    }

    public void createSftpSession(Connection connection, int id, SessionCallback sessionCallback) {
        // Anything not marked local is opened over SSH on a new thread rather than on the
        // caller's.
        if (connection.getHostType() != HostLocationType.local) {
            new Thread(() -> {
                SshFileSystemSessionTransport remote = new SshFileSystemSessionTransport(connection);
                try {
                    remote.connect();
                } catch (IllegalStateException e) {
                    // A connect that throws IllegalStateException is reported to the callback with
                    // its message, on the main thread, and nothing is saved.
                    mainHandler.post(() -> {
                        if (sessionCallback != null) {
                            sessionCallback.onSessionFailed(id, e.getMessage());
                        }
                    });
                    return;
                }
                save(connection, id, remote, new FileSystemSession(remote), sessionCallback);
            }).start();
            return;
        }
        // The local transport connects on the calling thread, and only the bookkeeping in save is
        // posted.
        PrivateFileSystemSessionTransport transport = new PrivateFileSystemSessionTransport();
        transport.connect();
        save(connection, id, transport, new FileSystemSession(transport), sessionCallback);
    }

    private void save(Connection connection, int id, FileSystemSessionTransport transport,
                      FileSystemSession fileSystemSession, SessionCallback sessionCallback) {
        mainHandler.post(() -> {
            SessionStorageService service = service();
            // With no service to hold the session, the transport is disposed so it is not left
            // open.
            if (service == null) {
                transport.dispose();
                return;
            }
            hostIds.put(id, connection.getHostId());
            // The network is read when the session is saved; for a remote host that is after the
            // connect has finished.
            networks.put(id, service.getAvailableNetwork());
            service.saveLibTermiusSftpSession(id, fileSystemSession);
            if (sessionCallback != null) {
                sessionCallback.onSessionConnected(id);
            }
        });
    }

    /** Closes every session, or with a network name only the sessions opened on that network. */
    public void disconnectAllSftpSessions(String network) {
        // Loops over a newly built id list, so removals do not disturb it. An empty network closes
        // every session.
        for (int id : getSftpSessionIds()) {
            if (network.isEmpty() || network.equals(networks.get(id))) {
                disconnectSftpSession(id, true);
            }
        }
    }

    public void disconnectHostSftpSession(long hostId) {
        for (int id : getSftpSessionIds()) {
            // hostId is boxed to Long and compared with equals, so equal values match. A session
            // stored with a null host id never matches.
            if (Objects.equals(hostIds.get(id), hostId)) {
                disconnectSftpSession(id, true);
            }
        }
    }

    /** Disconnects the session; with isRemove it is also dropped from the service. */
    public void disconnectSftpSession(long sessionId, boolean isRemove) {
        SessionStorageService service = service();
        if (service == null) {
            return;
        }
        FileSystemSession session = service.mLibTermiusSftpSessions.get((int) sessionId);
        if (session == null) {
            return;
        }
        // The transport is always disconnected. Without isRemove the session stays in the service
        // and in both arrays, and is not disposed.
        session.getTransport().disconnect();
        if (isRemove) {
            session.getTransport().dispose();
            service.mLibTermiusSftpSessions.remove((int) sessionId);
            hostIds.remove((int) sessionId);
            networks.remove((int) sessionId);
            // The notification is refreshed only when a session is removed.
            service.updateNotification(NotificationType.NOTIFICATION_NONE);
        }
    }

    public List<Integer> getSftpSessionIds() {
        List<Integer> ids = new ArrayList<>();
        SessionStorageService service = service();
        if (service != null) {
            for (int i = 0; i < service.mLibTermiusSftpSessions.size(); i++) {
                ids.add(service.mLibTermiusSftpSessions.keyAt(i));
            }
        }
        return ids;
    }
}
