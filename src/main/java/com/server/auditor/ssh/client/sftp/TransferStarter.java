/*
 * Opens a file-system session through the shared SessionManager and, once it is connected, wraps
 * it in an SftpManager for the waiting transfer. Results come back on TransferCallbacks:
 * onConnected with the endpoint, onCancelled when the activity is finishing or no session is
 * found, and onMessage with the failure text.
 */
package com.server.auditor.ssh.client.sftp;

import android.app.Activity;

import com.server.auditor.ssh.client.models.connections.Connection;
import com.valmenex.termius.libtermius.wrappers.SessionManager;
import com.valmenex.termius.libtermius.wrappers.sftp.FileSystemSession;
import com.valmenex.termius.libtermius.wrappers.sftp.SftpManager;

import sessions.SessionCallback;

/**
 * Connects the file-system session that a waiting transfer needs and hands it over as an endpoint
 * once it is open.
 */
public class TransferStarter {

    /** The connection a transfer waits for. */
    public static Connection connection;

    /**
     * Checked when the session connects, so that a finishing activity is not handed an endpoint.
     */
    private final Activity activity;

    public TransferStarter(Activity activity) {
        this.activity = activity;
    }

    public void connect(Connection target, long id, TransferCallbacks callbacks) {
        // The long id is cast to int for the session id, which keeps only its low 32 bits.
        SessionManager.getInstance().connectSftpSession(target, (int) id, new SessionCallback() {
            @Override
            public void onSessionConnected(int sessionId) {
                FileSystemSession session = SessionManager.getInstance().getLibTermiusSftpSession(sessionId);
                // Checked after connecting because the activity may have started finishing while
                // the connection was in progress.
                if (activity.isFinishing() || session == null) {
                    callbacks.onCancelled();
                } else {
                    callbacks.onConnected(new SftpManager(session, target, null));
                }
            }

            @Override
            public void onSessionFailed(int sessionId, String message) {
                callbacks.onMessage(message);
            }
        });
    }
}
