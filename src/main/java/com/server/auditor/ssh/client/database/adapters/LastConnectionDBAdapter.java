/*
 * Reads and deletes rows of the on-device connection-history table through the base adapter.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;

/** The connection history made on this device (with sync on, the rows still to be sent). */
public class LastConnectionDBAdapter extends DbAdapterAbstract<LastConnectionDbModel> {
    /**
     * Binds to the history table, which is separate from the cache table that
     * LastConnectionCacheDBAdapter uses.
     */
    public LastConnectionDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_LAST_CONNECTION);
    }

    @Override
    protected LastConnectionDbModel createItemFromCursor(Cursor cursor) {
        return new LastConnectionDbModel(cursor);
    }

    /** Deletes the rows matching the where clause, every row for null. */
    public int remove(String where) {
        // Rows are deleted outright with no selection arguments, so any values belong inline in
        // the where clause; the return value is the deleted count.
        return contentResolver.delete(uri, where, null);
    }
}
