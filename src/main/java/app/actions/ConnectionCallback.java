/*
 * It has a single method, so Java and Kotlin lambdas can implement it.
 */
package app.actions;

import com.server.auditor.ssh.client.models.connections.Connection;

/** Told of a connection a list asked to act on (to disconnect it). */
public interface ConnectionCallback {
    void onConnection(Connection connection);
}
