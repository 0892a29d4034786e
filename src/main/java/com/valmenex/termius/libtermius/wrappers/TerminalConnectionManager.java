/*
 * Starts a terminal session in three steps: allocate an id, show the connection screen, then ask
 * SessionManager to connect. On success the callback records history, posts SessionCreatedEvent
 * and opens TerminalActivity; on failure it reports to the screen. If the session service is not
 * bound yet, the start waits in waitingForService until ServiceWaiter replays it on the
 * service-connected event. The other methods reopen a running session by host or merge group SSH
 * configs into a host.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.models.BaseConnection;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.ssh.terminal.TerminalActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.history.ConnectionStatus;
import app.history.HistoryRecorder;
import callbacks.StartSessionCallback;
import sessionevents.SessionCreatedEvent;
import sessions.SessionCallback;

/**
 * Starts terminal sessions and opens them. A start asked for before the session service is bound
 * waits for it. While a session connects, the connection screen shows; once it is up the terminal
 * opens. Each start, connected or failed, is recorded in the history.
 */
public final class TerminalConnectionManager {

    /**
     * Starts waiting for the service. Each entry re-runs the full start, so the service check is
     * made again.
     */
    private static final List<Runnable> waitingForService = new ArrayList<>();
    /**
     * One shared subscriber, registered while starts are waiting and unregistered when it fires.
     */
    private static final ServiceWaiter serviceWaiter = new ServiceWaiter();

    /** Runs the starts that waited once the session service is bound. */
    public static class ServiceWaiter {
        @Subscribe
        public void onServiceConnected(SessionManager.OnSessionStorageServiceConnectedEvent event) {
            // Unregistering first means later connect events do nothing until a new start
            // registers the waiter again.
            EventBus.getDefault().unregister(this);
            // The list is copied and cleared before running, because a start that still finds no
            // service adds itself to the same list again.
            List<Runnable> starts = new ArrayList<>(waitingForService);
            waitingForService.clear();
            for (Runnable start : starts) {
                start.run();
            }
        }
    }

    private TerminalConnectionManager() {
    }

    public static void enqueueStartTerminalSession(Connection connection) {
        enqueueStartTerminalSession(connection, null);
    }

    public static void enqueueStartTerminalSession(Connection connection, StartSessionCallback callback) {
        SessionManager manager = SessionManager.getInstance();
        // Each call made before binding adds an entry and asks to bind again, but the waiter is
        // registered only once.
        if (manager.isSessionStorageServiceNull()) {
            waitingForService.add(() -> enqueueStartTerminalSession(connection, callback));
            if (!EventBus.getDefault().isRegistered(serviceWaiter)) {
                EventBus.getDefault().register(serviceWaiter);
            }
            manager.bindService(TermiusApplication.getAppContext());
            return;
        }
        Context context = TermiusApplication.getAppContext();
        // The id is allocated first so that the screen and both callbacks use the same one.
        int sessionId = manager.allocateNextTerminalSessionId(connection);
        // The connection screen opens before connecting, so it is showing while the session
        // connects.
        NewConnectionFlowActivity.start(context, sessionId, connection);
        manager.connectTerminalSession(connection, null, sessionId, new SessionCallback() {
            @Override
            public void onSessionConnected(int id) {
                // The success steps run in this order: history, the caller's callback, the
                // creation event, the connection screen, then the terminal.
                HistoryRecorder.record(connection, ConnectionStatus.success, null);
                if (callback != null) {
                    callback.onStarted(id);
                }
                EventBus.getDefault().post(new SessionCreatedEvent(connection, id));
                NewConnectionFlowActivity.onConnected(id);
                openActiveTerminalSession(context, id);
            }

            @Override
            public void onSessionFailed(int id, String message) {
                // A failure is recorded with its message and shown on the connection screen. No
                // terminal opens.
                HistoryRecorder.record(connection, ConnectionStatus.failed, message);
                NewConnectionFlowActivity.onConnectionFailed(id, message);
            }
        }, true);
    }

    /** Opens the terminal of a running session. */
    public static void openActiveTerminalSession(Context context, int sessionId) {
        Intent intent = new Intent(context, TerminalActivity.class);
        intent.putExtra(TerminalActivity.EXTRA_SESSION_ID, sessionId);
        // NEW_TASK is required when starting an activity from a non-activity context, such as the
        // application context used when a start opens the terminal.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the newest running session of the connection's host, or starts one. */
    public static void openLastActiveTerminalSession(Context context, Connection connection) {
        ActiveConnection last = null;
        for (ActiveConnection active : SessionManager.getInstance().getActiveTerminalConnection()) {
            // Picks the largest id for the same host; for example, ids 3 and 7 give 7. A
            // connection without a host id never matches, so a new session is started.
            if (connection.getHostId() != null && Objects.equals(active.getHostId(), connection.getHostId())
                    && (last == null || active.getId() > last.getId())) {
                last = active;
            }
        }
        if (last != null) {
            openActiveTerminalSession(context, (int) last.getId());
        } else {
            enqueueStartTerminalSession(connection);
        }
    }

    /**
     * Fills the SSH settings a host leaves empty (port, charset, colour scheme, font size,
     * identity) from its group's SSH config, the nearest group first, then its parents.
     */
    public static void mergeGroupConfig(BaseConnection connection) {
        // Only a host with a group is merged; anything else is left as it is.
        if (!(connection instanceof Host) || ((Host) connection).getGroup() == null) {
            return;
        }
        ContentResolver resolver = TermiusApplication.getAppContext().getContentResolver();
        GroupDBAdapter groups = new GroupDBAdapter(resolver);
        SshConfigDBAdapter sshConfigs = new SshConfigDBAdapter(resolver);
        GroupDBModel group = ((Host) connection).getGroup();
        // The depth bound guards against a parent loop in the stored groups.
        for (int depth = 0; group != null && depth < 64; depth++) {
            if (group.getSshConfigId() != null) {
                SshRemoteConfigDBModel config = sshConfigs.getItemByLocalId(group.getSshConfigId());
                if (config != null) {
                    // The host's SSH properties are created only once a group config is found.
                    SshProperties ssh = connection.getOrCreateSshPropertiesIfNotExist();
                    // Only empty fields are filled, so the nearest group wins. With the host's
                    // port unset, a group port of 2222 and a parent port of 22, the result is
                    // 2222.
                    if (ssh.getPort() == null) {
                        ssh.setPort(config.getPort());
                    }
                    if (ssh.getCharset() == null) {
                        ssh.setCharset(config.getCharset());
                    }
                    if (ssh.getColorScheme() == null) {
                        ssh.setColorScheme(config.getColorScheme());
                    }
                    if (ssh.getFontSize() == null) {
                        ssh.setFontSize(config.getFontSize());
                    }
                    if (ssh.getIdentity() == null) {
                        // findIdentity may return null, which leaves the identity for a parent
                        // group to fill.
                        ssh.setIdentity(findIdentity(resolver, group.getSshConfigId()));
                    }
                }
            }
            group = group.getParentGroupId() != null ? groups.getItemByLocalId(group.getParentGroupId()) : null;
        }
    }

    private static Identity findIdentity(ContentResolver resolver, long sshConfigId) {
        // Follows the config's identity link, then the identity, then its optional key. A missing
        // link or identity gives null.
        SshConfigIdentityDBModel link = new SshConfigIdentityDBAdapter(resolver).findItemBySshConfigId(sshConfigId);
        if (link == null) {
            return null;
        }
        IdentityDBModel model = new IdentityDBAdapter(resolver).getItemByLocalId(link.getIdentityId());
        if (model == null) {
            return null;
        }
        SshKeyDBModel key = model.getSshKeyId() != null
                ? new SshKeyDBAdapter(resolver).getItemByLocalId(model.getSshKeyId()) : null;
        // A missing key id or key row leaves the identity with a null key.
        Identity identity = new Identity(model.getUsername(), model.getPassword(), key, model.isVisible());
        identity.setId(model.getIdInDatabase());
        return identity;
    }
}
