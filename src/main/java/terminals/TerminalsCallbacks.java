/*
 * Each method passes one action on: opening a session goes to TerminalConnectionManager with the
 * activity, the info view goes to the connection listener, and closing goes to the SessionManager
 * singleton. The connection's long id is narrowed to an int session id before use.
 */
package terminals;

import android.app.Activity;

import com.server.auditor.ssh.client.models.ActiveConnection;
import com.valmenex.termius.libtermius.wrappers.SessionManager;
import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager;

import navcontracts.ConnectionActionsListener;

/** What the sessions list does with a session: open its terminal, show its connection, close it. */
public class TerminalsCallbacks {
    private final Activity activity;
    private final ConnectionActionsListener connectionListener;

    public TerminalsCallbacks(Activity activity, ConnectionActionsListener connectionListener) {
        this.activity = activity;
        this.connectionListener = connectionListener;
    }

    public void openSession(ActiveConnection connection) {
        TerminalConnectionManager.openActiveTerminalSession(activity, (int) connection.getId());
    }

    public void showConnectionInfo(ActiveConnection connection) {
        connectionListener.onConnectionInfo(connection);
    }

    /**
     * Only asks the session manager to close the session; the list on screen is not touched here.
     */
    public void disconnect(ActiveConnection connection) {
        SessionManager.getInstance().disconnectTerminalSession((int) connection.getId());
    }

    public void disconnectAll() {
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }
}
