/*
 * Three callbacks that the connection lists hand to the main screen: showing a connection's info,
 * editing a connection, and choosing a used host.
 */
package navcontracts;

import com.server.auditor.ssh.client.models.UsedHost;
import com.server.auditor.ssh.client.models.connections.Connection;

/** What the connection lists (terminals, history) ask the main screen to do with a connection. */
public interface ConnectionActionsListener {

    void onConnectionInfo(Connection connection);

    void onEditConnection(Connection connection);

    void onUsedHostSelected(UsedHost host);
}
