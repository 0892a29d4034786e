/*
 * Runs a remote command on the connection queue's single thread and reports to callbacks on the
 * main thread. The job opens the session and exec channel, registers an ExecSession under the
 * caller's id through a main-thread post, reads standard output to its end, waits for the channel
 * to close, then closes it and posts the text with the exit status. Any exception disconnects what
 * was opened, takes back a posted registration and reports the message as a failure. The job holds
 * the queue until the command ends, so later connection starts wait for it.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.os.Handler;
import android.os.Looper;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.valmenex.termius.libtermius.wrappers.arch.ExecCommand;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import callbacks.ExecSessionCallback;
import sessions.SessionCallback;

/** Runs one command on a host over an SSH exec channel and hands back its output and exit status. */
public class ExecSessionHelper {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void createExecSession(Connection connection, ExecCommand command, int id,
                                  SessionCallback sessionCallback, ExecSessionCallback execSessionCallback) {
        NewConnectionFlowQueue.INSTANCE.startTerminalSession(() -> {
            Session session = null;
            ChannelExec channel = null;
            // Set just before the registration is posted; on failure it tells whether a stored
            // entry has to be removed.
            boolean saved = false;
            try {
                session = SshSessions.open(connection);
                channel = (ChannelExec) session.openChannel("exec");
                channel.setCommand(command.getCommand());
                channel.setErrStream(null);
                InputStream output = channel.getInputStream();
                channel.connect();
                ExecSession execSession = new ExecSession(session, channel);
                saved = true;
                mainHandler.post(() -> {
                    SessionStorageService service = SessionManager.getInstance().mSessionStorageService;
                    if (service != null) {
                        service.saveExecSession(id, execSession);
                    }
                    if (sessionCallback != null) {
                        sessionCallback.onSessionConnected(id);
                    }
                });
                ByteArrayOutputStream collected = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // The bytes are kept raw and decoded once at the end, so a multi-byte UTF-8
                // character split across two reads still decodes correctly.
                while ((read = output.read(buffer)) != -1) {
                    collected.write(buffer, 0, read);
                }
                // The exit status is set once the channel has closed.
                while (!channel.isClosed()) {
                    // An interrupt during this wait goes to the catch and is reported as a
                    // failure.
                    Thread.sleep(20);
                }
                int exitStatus = channel.getExitStatus();
                execSession.close();
                String text = new String(collected.toByteArray(), StandardCharsets.UTF_8);
                mainHandler.post(() -> {
                    SessionStorageService service = SessionManager.getInstance().mSessionStorageService;
                    if (service != null) {
                        // Posted from the same thread after the registration post, so the main
                        // looper runs the save before this removal.
                        service.execSessions.remove(id);
                    }
                    if (execSessionCallback != null) {
                        execSessionCallback.onFinished(text, exitStatus);
                    }
                });
            } catch (Exception e) {
                if (channel != null) {
                    channel.disconnect();
                }
                if (session != null) {
                    session.disconnect();
                }
                // Copied into an effectively final local so the posted lambda can read it.
                boolean registered = saved;
                mainHandler.post(() -> {
                    if (registered) {
                        SessionStorageService service = SessionManager.getInstance().mSessionStorageService;
                        if (service != null) {
                            service.execSessions.remove(id);
                        }
                    }
                    if (sessionCallback != null) {
                        sessionCallback.onSessionFailed(id, e.getMessage());
                    }
                });
            }
            return null;
        });
    }
}
