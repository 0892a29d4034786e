/*
 * Keeps the chain-host record of one SSH config in step with an edited host list. syncChainHosts
 * serializes the list, looks up the stored record by config id and picks a private create, update
 * or delete helper. Each helper fetches the chain-host API adapter from AdapterLocator and sends
 * the change through it.
 */
package app.group;

import android.text.TextUtils;

import app.di.AdapterLocator;
import app.sharing.util.ConnectionListSerializer;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract;

public abstract class ChainHostsSync {

    private static void createChainHosts(Long configId, String chainHosts, boolean shared) {
        ApiAdapterAbstract chainhostsApiAdapter = AdapterLocator.getInstance().getChainHostApi();
        ChainHostsDBModel chainHostsDBModel = new ChainHostsDBModel(configId, chainHosts);
        chainHostsDBModel.setShared(shared);
        chainhostsApiAdapter.postItem(chainHostsDBModel);
    }

    private static void deleteChainHosts(ChainHostsDBModel dbModel) {
        ApiAdapterAbstract chainhostsApiAdapter = AdapterLocator.getInstance().getChainHostApi();
        chainhostsApiAdapter.deleteItem(dbModel);
    }

    /**
     * The outcome depends on two checks. No record and a non-empty list posts a new record. A
     * record and a non-empty list updates it. A record and an empty list deletes it. No record and
     * an empty list does nothing, and so does a null chainingHost.
     */
    public static void syncChainHosts(ChainingHost chainingHost, boolean shared) {
        if (chainingHost != null) {
            ChainHostsDBModel dbChainHost = AdapterLocator.getInstance().getChainHostsDb().getChainHostByConfigId(chainingHost.getSshConfigId());

            String chainHosts = ConnectionListSerializer.hostIdsToString(chainingHost.getHostList());
            if (dbChainHost == null && (!TextUtils.isEmpty(chainHosts))) {
                createChainHosts(chainingHost.getSshConfigId(), chainHosts, shared);
            } else if ((dbChainHost != null) && (!TextUtils.isEmpty(chainHosts))) {
                updateChainHosts(chainingHost.getSshConfigId(), chainHosts, shared);
            } else if ((dbChainHost != null) && (TextUtils.isEmpty(chainHosts))) {
                deleteChainHosts(dbChainHost);
            }
        }
    }

    /**
     * Re-reads the record by config id instead of taking it from the caller, so it assumes a
     * record exists, as the caller has checked. When the serialized list equals the stored one the
     * put is skipped, and the shared flag is then left as stored too.
     */
    private static void updateChainHosts(Long configId, String chainHosts, boolean shared) {
        ApiAdapterAbstract chainhostsApiAdapter = AdapterLocator.getInstance().getChainHostApi();
        ChainHostsDBModel dbChainHost = AdapterLocator.getInstance().getChainHostsDb().getChainHostByConfigId(configId);
        if (!dbChainHost.getChainigHosts().equals(chainHosts)) {
            dbChainHost.setChainigHosts(chainHosts);
            dbChainHost.setShared(shared);
            chainhostsApiAdapter.putItem(dbChainHost);
        }
    }
}
