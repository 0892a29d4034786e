/*
 * Handles actions on host list items. A single tap looks up the host and passes it to a subclass.
 * Batch actions delete each selected host, report it to the selection listener, then signal
 * completion through the finished listener. connectOrDisconnect asks the session manager for a
 * session of the host whose terminal is not connected, then either disconnects it or opens the
 * last active terminal session, and reports completion afterwards. Subclasses supply
 * onHostSelected and refresh.
 */
package app.evletec;

import android.content.Context;

import com.valmenex.termius.libtermius.wrappers.SessionManager;
import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;

import app.actions.ConnectionCallback;
import app.actions.ItemActionHandler;

import app.di.AdapterLocator;

import app.group.HostManager;

import app.notifications.HostSyncEngine;

import sessions.TerminalConnectionHolder;

import java.util.Iterator;

public abstract class ConnectionActionHandler implements ItemActionHandler {

    private Context context;
    private HostSyncEngine hostRepository;
    private final HostManager repository;
    private final ConnectionCallback connectionManager;
    private final SelectionListener selectionListener;
    private final FinishedListener finishedListener;

    public ConnectionActionHandler(Context context, ConnectionActionHandler.FinishedListener finishedListener, ConnectionActionHandler.SelectionListener selectionListener, HostManager repository, ConnectionCallback connectionManager, HostSyncEngine hostRepository) {
        this.context = context;
        this.finishedListener = finishedListener;
        this.repository = repository;
        this.connectionManager = connectionManager;
        this.hostRepository = hostRepository;
        this.selectionListener = selectionListener;
    }

    @Override
    public void handleItem(long hostId) {
        // A missing host is ignored without notice, so the subclass hook runs only for hosts that
        // are found.
        Host host = this.hostRepository.findHostById(hostId);
        if (host != null) {
            this.onHostSelected(hostId, host);
        }

    }

    public abstract void onHostSelected(long hostId, Host host);

    public abstract void refresh();

    @Override
    public void handleItems(long[] ids, boolean flag) {
        long[] hostIds = ids;
        int count = ids.length;

        for(int index = 0; index < count; ++index) {
            long id = hostIds[index];
            // -1 marks an entry with no host and is skipped, so it is neither deleted nor reported
            // to the selection listener.
            if (id != -1L) {
                this.repository.deleteHost((int) id);
                this.selectionListener.onSelected(id);
            }
        }

        // Called once after the loop with null, even when every id was skipped or the array is
        // empty.
        this.finishedListener.onResult((Long)null);
        // After the deletions a full sync is started; removeItems does the same deletions and
        // callbacks without this step.
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }

    // Returns the id of a session for this host whose holder has no live connection.
    private Long findActiveConnectionId(Host host) {
        Long connectionId = null;
        Iterator iterator = SessionManager.getInstance().getActiveTerminalConnection().iterator();

        while(iterator.hasNext()) {
            ActiveConnection connection = (ActiveConnection)iterator.next();
            // Sessions with no host id are skipped before the equals comparison, so only sessions
            // tied to this host are checked.
            if (connection.getHostId() != null && connection.getHostId().equals(host.getId())) {
                TerminalConnectionHolder holder = SessionManager.getInstance().getTerminalConnectionHolder((int)connection.getId());
                if (holder != null && (holder.getTerminalSession() == null || !holder.getTerminalSession().isConnected())) {
                    // Later matches overwrite earlier ones, so the last qualifying session in
                    // iteration order is the one returned.
                    connectionId = (Long)connection.getId();
                }
            }
        }

        return connectionId;
    }

    public void removeItems(long[] ids) {
        long[] hostIds = ids;
        int count = ids.length;

        for(int index = 0; index < count; ++index) {
            long id = hostIds[index];
            if (id != -1L) {
                this.repository.deleteHost((int) id);
                this.selectionListener.onSelected(id);
            }
        }

        this.finishedListener.onResult((Long)null);
    }

    public void disconnectConnection(Connection connection) {
        this.connectionManager.onConnection(connection);
    }

    public void connectOrDisconnect(Connection connection, long id) {
        // A null connection sends the given id to the listener instead of null and touches no
        // session.
        if (connection == null) {
            this.finishedListener.onResult(id);
        } else {
            Long connectionId = null;
            // Only a Host is searched for sessions; any other Connection type leaves connectionId
            // null and takes the open branch.
            if (connection instanceof Host) {
                connectionId = this.findActiveConnectionId((Host)connection);
            }

            // Example: a host with one session whose holder has no terminal session yields a
            // non-null id, so that host is disconnected.
            if (connectionId != null) {
                SessionManager.getInstance().disconnectTerminalSession(connection);
            } else {
                TerminalConnectionManager.openLastActiveTerminalSession(this.context, connection);
            }

            this.finishedListener.onResult((Long)null);
        }

    }

    public interface SelectionListener {
        void onSelected(Long id);
    }

    public interface FinishedListener {
        void onResult(Long result);
    }
}
