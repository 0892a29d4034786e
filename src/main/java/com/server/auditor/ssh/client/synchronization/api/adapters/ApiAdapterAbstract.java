/*
 * Marks one table's local edits for upload by setting the model's sync status before each write,
 * then hands the write itself to the injected table adapter.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.models.SyncableModel;

/**
 * Saves what the user changes on this device into one table, marked so that the next sync sends
 * it: new and edited rows get {@link SyncStatus#CHANGED}, deleted ones are marked
 * {@link SyncStatus#DELETED} (or removed outright when the server never had them).
 *
 * @param <T> the table's model
 */
public abstract class ApiAdapterAbstract<T extends SyncableModel> {
    /**
     * Table adapter that does every write; set once by the subclass constructor.
     */
    protected final DbAdapterAbstract<T> mDbAdapter;

    protected ApiAdapterAbstract(DbAdapterAbstract<T> dbAdapter) {
        mDbAdapter = dbAdapter;
    }

    /** Inserts a new model and returns its local id. */
    public long postItem(T model) {
        // Status is set before the insert so the new row is stored already marked for upload.
        model.setStatus(SyncStatus.CHANGED);
        return mDbAdapter.add(model);
    }

    /** Writes the edited model over its row; answers the number of rows written (1, or 0 when it is gone). */
    public int putItem(T model) {
        model.setStatus(SyncStatus.CHANGED);
        // The row is found by its local id, so the model must carry the id it got when inserted or
        // loaded.
        return mDbAdapter.editByLocalId(model.getIdInDatabase(), model);
    }

    public void deleteItem(T model) {
        mDbAdapter.markDeletedByLocalId(model.getIdInDatabase());
    }
}
