/*
 * Builds one JsonObject from the connection and its outcome and posts it as a new history record
 * stamped with the current time through DateConverter. It then asks the sync service helper for a
 * full sync; both helpers are found through AdapterLocator.
 */
package app.history;

import com.google.gson.JsonObject;
import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.ConnectionRemoteProperties;

import java.util.Date;

import app.di.AdapterLocator;
import app.hosttype.HostType;
import app.sharing.util.DateConverter;

/**
 * Records a terminal connection the app opened, or failed to open, in the history through the
 * history API adapter (marked for sync), then starts the sync that sends it. The command is the
 * connection as JSON, as HistoryLoader reads it: "host", "alias", "host_id" (0 for none), the
 * protocol "type" with its "port" and "username", and how it ended ("status", "error_message").
 */
public final class HistoryRecorder {
    private HistoryRecorder() {
    }

    public static void record(Connection connection, ConnectionStatus status, String errorMessage) {
        JsonObject command = new JsonObject();
        command.addProperty("host", connection.getHost());
        command.addProperty("alias", connection.getAlias());
        // A null host id is written as 0, which HistoryLoader reads back as no saved host.
        command.addProperty("host_id", connection.getHostId() != null ? connection.getHostId() : 0L);
        command.addProperty("type", connection.getType().name());
        // Telnet connections use their Telnet properties, and every other type uses the SSH ones.
        ConnectionRemoteProperties properties = connection.getType() == HostType.telnet
                ? connection.getTelnetProperties() : connection.getSshProperties();
        if (properties != null) {
            // A null port, user, alias or errorMessage is written as JSON null; with no properties
            // at all, both keys are left out.
            command.addProperty("port", properties.getPort());
            command.addProperty("username", properties.getUser());
        }
        // The status is stored by name, the text HistoryLoader turns back into a ConnectionStatus;
        // a null status throws here.
        command.addProperty("status", status.name());
        command.addProperty("error_message", errorMessage);
        AdapterLocator.getInstance().getHistoryApi().postItem(
                new LastConnectionDbModel(DateConverter.formatDate(new Date()), command.toString()));
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }
}
