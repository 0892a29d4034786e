/*
 * Opens a jump-host route on the connection queue thread and stores it under an id that
 * closeHostChainSession later looks up. The id is allocated on the caller's thread before the work
 * is queued. Success is stored and reported on the main thread; failure closes the hops opened so
 * far and reports the message there.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.os.Handler;
import android.os.Looper;

import com.jcraft.jsch.Session;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects through a chain of jump hosts: the first host directly, each next one through a local
 * port forwarded by the hop before it.
 */
public class HostChainSessionHelper {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void createHostChainSession(List<Host> hosts, InfoActivityRequest infoActivityRequest) {
        int id = SessionManager.getInstance().allocateNextExecSessionId();
        NewConnectionFlowQueue.INSTANCE.startTerminalSession(() -> {
            List<Session> hops = new ArrayList<>();
            try {
                // The list is shared with the catch below, which closes whatever it holds when the
                // route fails.
                SshSessions.openRoute(hosts, hops);
                HostChainSession chain = new HostChainSession(hops);
                mainHandler.post(() -> {
                    SessionStorageService service = SessionManager.getInstance().mSessionStorageService;
                    if (service == null) {
                        // With no storage service the chain is closed at once and neither callback
                        // runs.
                        chain.close();
                        return;
                    }
                    service.saveHostChainSession(id, chain);
                    if (infoActivityRequest != null) {
                        infoActivityRequest.onChainConnected(id);
                    }
                });
            } catch (Exception e) {
                new HostChainSession(hops).close();
                mainHandler.post(() -> {
                    if (infoActivityRequest != null) {
                        infoActivityRequest.onChainFailed(e.getMessage());
                    }
                });
            }
            return null;
        });
    }

    public void closeHostChainSession(int id) {
        SessionStorageService service = SessionManager.getInstance().mSessionStorageService;
        if (service == null) {
            return;
        }
        HostChainSession chain = service.getHostChainSession(id);
        if (chain != null) {
            // Removed before closing so the id cannot be found again, then closed on a new thread
            // so the disconnects do not block the caller; an unknown id does nothing.
            service.mHostChainSessions.remove(id);
            new Thread(chain::close).start();
        }
    }
}
