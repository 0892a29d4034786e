/*
 * Forwards known-host screen actions to a Listener. Opening a connection and selecting a host are
 * passed straight through. Deleting removes each stored host through the sync API adapter, then
 * notifies the listener and starts a full sync.
 */
package app.knownhosts;

import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.models.KnownHost;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.synchronization.api.adapters.KnownHostsApiAdapter;

import app.di.AdapterLocator;

public class KnownHostsActions {
    private final Listener listener;
    private KnownHostsDBAdapter knownHostsDb;
    private KnownHostsApiAdapter knownHostsApi;

    public KnownHostsActions(Listener listener) {
        this.listener = listener;
        knownHostsDb = AdapterLocator.getInstance().getKnownHostsDb();
        knownHostsApi = AdapterLocator.getInstance().getKnownHostsApi();
    }

    public void openConnection(Connection host) {
        listener.onConnectionOpened(host);
    }

    public void selectHost(KnownHost host) {
        listener.onHostSelected(host);
    }

    /**
     * Each id is loaded by local id from the database adapter, and the model is passed to the API
     * adapter. The listener is notified once, after the loop. An empty array still triggers the
     * callback and the sync.
     */
    public void deleteHosts(long[] hostIds) {
        for (long hostId : hostIds) {
            KnownHostsDBModel model = knownHostsDb.getItemByLocalId(hostId);
            knownHostsApi.deleteItem(model);
        }

        listener.onHostsDeleted();

        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }

    public interface Listener {
        void onHostsDeleted();

        void onHostSelected(KnownHost host);

        void onConnectionOpened(Connection host);
    }
}
