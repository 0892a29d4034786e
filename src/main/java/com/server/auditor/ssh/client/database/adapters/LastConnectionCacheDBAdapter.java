/*
 * Reads and clears the connection-history cache table through the base adapter; its remove deletes
 * rows outright instead of marking them.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;

import java.util.List;

/**
 * With sync on, the connection history as the server has it (the rows the history screen shows);
 * the history table then holds only what is still to be sent.
 */
public class LastConnectionCacheDBAdapter extends DbAdapterAbstract<LastConnectionDbModel> {
    /**
     * Binds the base adapter to the cache table.
     */
    public LastConnectionCacheDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_LAST_CONNECTION_CACHE);
    }

    @Override
    protected LastConnectionDbModel createItemFromCursor(Cursor cursor) {
        return new LastConnectionDbModel(cursor);
    }

    /** Every row of the cache, in local id order. */
    public List<LastConnectionDbModel> getFullItemsList() {
        // No where clause is passed, so no status filter applies.
        return getItemList(null);
    }

    /** Deletes the rows matching the where clause, every row for null. */
    public int remove(String where) {
        // No selection arguments are passed, so the where clause must carry its values inline; the
        // return value is the number of rows deleted.
        return contentResolver.delete(uri, where, null);
    }
}
