/*
 * Gathers what the next bulk upload sends for one table: getUpdateModels turns rows marked changed
 * into items, choosing a creator per row, and getDeletedIds lists server ids to delete. Both read
 * the table afresh through the injected adapter and write nothing themselves.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.AdapterInterface;
import com.server.auditor.ssh.client.database.models.SyncableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects one table's rows changed on this device as bulk-upload items. A row the server has
 * never seen is built by the local creator (sent with its "local_id"), one it has by the remote
 * creator (sent with its server id).
 *
 * @param <B> the bulk item sent to the server
 * @param <T> the table's model
 */
public class BulkApiAdapter<B, T extends SyncableModel> {

    /** Builds the bulk item for one row. */
    public interface BulkItemCreator<B, T> {
        B createItem(T model);
    }

    protected final AdapterInterface<T> mAdapter;
    protected final BulkItemCreator<B, T> mLocalCreator;
    protected final BulkItemCreator<B, T> mRemoteCreator;

    public BulkApiAdapter(AdapterInterface<T> adapter, BulkItemCreator<B, T> localCreator, BulkItemCreator<B, T> remoteCreator) {
        mAdapter = adapter;
        mLocalCreator = localCreator;
        mRemoteCreator = remoteCreator;
    }

    /** The items for the rows marked changed, in local id order. */
    public List<B> getUpdateModels() {
        // Loaded with external references so the creators can point at related rows; the filter
        // text is built from the status column name and the string form of CHANGED.
        List<T> localModels = mAdapter.getItemListWithExternalReferences(
                String.format("%s = %s", "status", SyncStatus.CHANGED));
        List<B> apiModels = new ArrayList<>(localModels.size());
        for (T model : localModels) {
            // A server id of zero or below means the server has never stored the row: id 0 goes to
            // the local creator, id 42 to the remote one.
            if (model.getIdOnServer() <= 0) {
                apiModels.add(mLocalCreator.createItem(model));
            } else {
                apiModels.add(mRemoteCreator.createItem(model));
            }
        }
        return apiModels;
    }

    /** The server ids of the rows deleted here that the server still has. */
    public List<Long> getDeletedIds() {
        List<Long> ids = new ArrayList<>();
        for (T model : mAdapter.getItemList(String.format("%s = %s", "status", SyncStatus.DELETED))) {
            // Deleted rows with no server id are skipped, since the server has nothing to delete
            // for them.
            if (model.getIdOnServer() > 0) {
                ids.add(model.getIdOnServer());
            }
        }
        return ids;
    }
}
