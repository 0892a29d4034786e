/*
 * Immutable event: both fields are final and set once by the constructor, carrying the connection
 * and its session id.
 */
package sessionevents;

import com.server.auditor.ssh.client.models.connections.Connection;

/** Posted when a terminal session has connected. */
public class SessionCreatedEvent {
    public final Connection connection;
    public final int sessionId;

    public SessionCreatedEvent(Connection connection, int sessionId) {
        this.connection = connection;
        this.sessionId = sessionId;
    }
}
