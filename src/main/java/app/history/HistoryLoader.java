/*
 * Runs on a loader worker thread: it reads the non-deleted history records, turns each command's
 * JSON into a UsedHost, and sorts the result by createdAt. The record id and creation text come
 * from the record, and the rest from the JSON. SSH or Telnet properties are rebuilt only when the
 * type names one of those protocols. A status that is not a ConnectionStatus name also drops the
 * record.
 */
package app.history;

import android.content.Context;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.UsedHost;
import com.server.auditor.ssh.client.models.properties.ConnectionRemoteProperties;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;

import java.util.ArrayList;
import java.util.List;

import app.di.AdapterLocator;
import app.hosttype.HostType;

/**
 * Loads the connection history, newest first, from the history API adapter (the sync cache when
 * sync is on). Each record's command is the connection as JSON (HistoryRecorder writes it): its
 * "host", "alias", the saved host's local id under "host_id" (0 for none), and when the app recorded
 * it, the protocol "type" with "port" and "username", "status" and "error_message". Records whose
 * command cannot be read are skipped.
 */
public class HistoryLoader extends AsyncTaskLoader<List<UsedHost>> {

    public HistoryLoader(Context context) {
        super(context);
    }

    @Override
    public List<UsedHost> loadInBackground() {
        List<LastConnectionDbModel> records = AdapterLocator.getInstance().getHistoryApi().getItemListWhichNotDeleted();
        List<UsedHost> hosts = new ArrayList<>();
        // Records are walked from the last one back, and the sort below is stable, so records with
        // equal or null createdAt end up in reverse storage order.
        for (int i = records.size() - 1; i >= 0; i--) {
            UsedHost host = toUsedHost(records.get(i));
            if (host != null) {
                hosts.add(host);
            }
        }
        // Newest first by date: the sync cache keeps server pages in the order they were loaded.
        hosts.sort(java.util.Comparator.comparing(UsedHost::getCreatedAt,
                java.util.Comparator.nullsLast(java.util.Comparator.<String>reverseOrder())));
        return hosts;
    }

    private static UsedHost toUsedHost(LastConnectionDbModel record) {
        // Null or empty commands are skipped.
        if (TextUtils.isEmpty(record.getCommand())) {
            return null;
        }
        JsonObject command;
        try {
            // Text that is not JSON, or JSON that is not an object, makes Gson throw a
            // RuntimeException, and the record is dropped.
            command = JsonParser.parseString(record.getCommand()).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        // A host_id of 0 or a missing key means no saved host and is stored as null. For example,
        // host_id 0 gives a UsedHost with no host id, while 42 gives 42.
        long hostId = command.has("host_id") ? command.get("host_id").getAsLong() : 0L;
        UsedHost host = new UsedHost(text(command.get("host")), text(command.get("alias")),
                record.getCreatedAt(), hostId != 0L ? hostId : null);
        host.setId(record.getIdInDatabase());
        // The protocol's port and user name, so a reconnect reaches the same address.
        String type = text(command.get("type"));
        // The type is matched against HostType names; any other or missing type leaves both
        // property sets unset.
        ConnectionRemoteProperties properties = HostType.ssh.name().equals(type) ? new SshProperties()
                : HostType.telnet.name().equals(type) ? new TelnetProperties() : null;
        if (properties != null) {
            JsonElement port = command.get("port");
            // A missing or JSON-null port is kept as null rather than a number.
            properties.setPort(port == null || port.isJsonNull() ? null : port.getAsInt());
            String username = text(command.get("username"));
            // The identity carries only the user name.
            properties.setIdentity(username != null ? new Identity(username, null, null, false) : null);
            // Exactly one of the two is set, and the other is cleared to null.
            host.setSshProperties(properties instanceof SshProperties ? (SshProperties) properties : null);
            host.setTelnetProperties(properties instanceof TelnetProperties ? (TelnetProperties) properties : null);
        }
        String status = text(command.get("status"));
        ConnectionStatus connectionStatus;
        try {
            // A missing status is allowed and left null, but a status that names no constant drops
            // the whole record.
            connectionStatus = status != null ? ConnectionStatus.valueOf(status) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
        host.setConnectionStatus(connectionStatus);
        host.setErrorMessage(text(command.get("error_message")));
        return host;
    }

    private static String text(JsonElement element) {
        // JSON null and a missing key both read as null.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
