/*
 * Keeps connection history in two tables, a main table and a cache, and picks between them by
 * whether sync is enabled in the app storage. With sync on, reads come from the cache, and a
 * deletion writes the row back to the main table with a changed status while dropping it from the
 * cache. With sync off, only the main table is used. After a bulk upload, removeSent removes from
 * the main table the rows that the bulk carried.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.LastConnectionCacheDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter;
import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;

import java.util.List;

public class HistoryApiAdapter extends ApiAdapterAbstract<LastConnectionDbModel> {

    private LastConnectionCacheDBAdapter mLastConnectionCacheDBAdapter;
    private LastConnectionDBAdapter mLastConnectionDBAdapter;

    public HistoryApiAdapter(LastConnectionCacheDBAdapter cacheAdapter, LastConnectionDBAdapter lastConnectionDBAdapter){
        super(lastConnectionDBAdapter);
        mLastConnectionCacheDBAdapter = cacheAdapter;
        mLastConnectionDBAdapter = lastConnectionDBAdapter;
    }

    public void deleteAllItems(){
        mLastConnectionDBAdapter.remove(null);
        mLastConnectionCacheDBAdapter.remove(null);
    }

    /**
     * The lookup uses the same table that getItemListWhichNotDeleted reads under the same sync
     * setting, so a local id taken from that list resolves correctly. An unknown id gives null and
     * nothing is deleted.
     */
    public void deleteItemByLocalId(long localId){
        LastConnectionDbModel item;
        if (TermiusStorage.getInstance().isSyncEnabled()){
            item = mLastConnectionCacheDBAdapter.getItemByLocalId(localId);
        } else {
            item = mLastConnectionDBAdapter.getItemByLocalId(localId);
        }

        if (item != null){
            deleteItem(item);
        }
    }

    @Override
    public void deleteItem(LastConnectionDbModel model) {
        if (TermiusStorage.getInstance().isSyncEnabled()) {
            // Status is set before add so the row written to the main table carries it. The cache
            // copy is then dropped by server id, and the base class deletion runs in both sync
            // modes.
            model.setStatus(2);
            mLastConnectionDBAdapter.add(model);
            mLastConnectionCacheDBAdapter.removeItemByRemoteId(model.getIdOnServer());
        }

        super.deleteItem(model);
    }

    /**
     * After the server took a bulk: the history rows it carried (new ones by local id, deletions by
     * server id under delete_sets) leave the main table. True when the bulk carried any.
     */
    public boolean removeSent(JsonObject bulk) {
        boolean sent = false;
        // Both arrays must exist, because Gson returns null for a missing member and the loop
        // would then throw. Example: one history_set item and an empty delete list removes one row
        // by local id and returns true.
        for (JsonElement item : bulk.getAsJsonArray("history_set")) {
            mLastConnectionDBAdapter.removeItemByLocalId(item.getAsJsonObject().get("local_id").getAsLong());
            sent = true;
        }
        for (JsonElement id : bulk.getAsJsonObject("delete_sets").getAsJsonArray("history_set")) {
            mLastConnectionDBAdapter.removeItemByRemoteId(id.getAsLong());
            sent = true;
        }
        return sent;
    }

    public List<LastConnectionDbModel> getItemListWhichNotDeleted() {
        List<LastConnectionDbModel> result;
        if (TermiusStorage.getInstance().isSyncEnabled()){
            result = mLastConnectionCacheDBAdapter.getItemList(null);
        } else {
            result = mLastConnectionDBAdapter.getItemListWhichNotDeleted();
        }

        return result;
    }
}
