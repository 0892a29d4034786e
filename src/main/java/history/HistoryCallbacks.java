/*
 * Carries out the history list's actions for HistoryCallback. Tap and add-to-hosts go straight to
 * the ConnectionActionsListener. Connect prefers the saved host over the history record, and
 * delete removes rows one at a time through the history API. After deleting, the Listener is told
 * before any sync starts, so the list can reload at once.
 */
package history;

import android.content.Context;

import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.UsedHost;
import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager;

import app.di.AdapterLocator;
import app.history.HistoryCallback;
import navcontracts.ConnectionActionsListener;

/**
 * What the history list's actions do: a tap shows the connection's details, "add to hosts" opens
 * the host editor for it, "connect" starts a new terminal session, and delete removes the rows
 * through the history API adapter (which marks them for sync when sync is on).
 */
public class HistoryCallbacks implements HistoryCallback {
    private final ConnectionActionsListener connectionListener;
    private final Listener listener;

    /** The context is the screen's activity; the actions themselves need none of it. */
    public HistoryCallbacks(Context context, ConnectionActionsListener connectionListener, Listener listener) {
        this.connectionListener = connectionListener;
        this.listener = listener;
    }

    @Override
    public void openConnection(UsedHost host, long id) {
        connectionListener.onUsedHostSelected(host);
    }

    @Override
    public void addToHosts(UsedHost host) {
        connectionListener.onEditConnection(host);
    }

    /** A connection made to a saved host that is still there connects that host, with its credentials. */
    @Override
    public void connect(UsedHost host) {
        // A history record with no host id, or whose host is no longer found, is connected from
        // its own details.
        Host saved = host.getHostId() != null
                ? AdapterLocator.getInstance().getHostSyncEngine().findHostById(host.getHostId()) : null;
        TerminalConnectionManager.enqueueStartTerminalSession(saved != null ? saved : host);
    }

    /** With sync set, a full sync pushes the deletions after the rows are removed. */
    @Override
    public void deleteItems(long[] ids, boolean sync) {
        // Each id is deleted on its own; an empty array deletes nothing but the listener is still
        // notified.
        for (long id : ids) {
            AdapterLocator.getInstance().getHistoryApi().deleteItemByLocalId(id);
        }
        listener.onHistoryChanged();
        if (sync) {
            AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
        }
    }

    public interface Listener {
        void onHistoryChanged();
    }
}
