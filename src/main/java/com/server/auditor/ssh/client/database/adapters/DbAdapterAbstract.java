/*
 * Base of the table adapters: a subclass names its table and builds its model from a cursor row,
 * and this class turns every read and write into a ContentResolver call on that table's URI. Reads
 * go through query, which walks the cursor into a list and always closes it; queryFirst and the id
 * lookups take the first row in local id order. Writes come from the model's toContentValues, and
 * the provider notifies the table's observers when rows change.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.models.SyncableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes one table through the ContentResolver (see {@link DatabaseProvider}). Values
 * go in as selection arguments; the where clauses that callers hand over as text are used as they
 * are.
 *
 * <p>Sync marks: a model saved from this device carries status {@link SyncStatus#CHANGED}; the merge
 * code writes {@link SyncStatus#SYNCED}. {@link #markDeletedByLocalId} deletes a row that the
 * server never had, and marks one it has {@link SyncStatus#DELETED}, so that the next sync can tell
 * the server; such rows are left out of the "which not deleted" lists. The "remove" methods delete
 * the row outright (the server said so).
 *
 * @param <T> the table's model
 */
public abstract class DbAdapterAbstract<T extends SyncableModel> implements AdapterInterface<T> {
    protected final ContentResolver contentResolver;
    protected final String tableName;
    /**
     * Fixed at construction from the table name, so every call of one adapter goes to one table.
     */
    protected final Uri uri;

    protected DbAdapterAbstract(ContentResolver contentResolver, String tableName) {
        this.contentResolver = contentResolver;
        this.tableName = tableName;
        this.uri = DatabaseProvider.tableUri(tableName);
    }

    /** Builds the model from the cursor's current row. */
    protected abstract T createItemFromCursor(Cursor cursor);

    public String getTableName() {
        return tableName;
    }

    public Uri getUri() {
        return uri;
    }

    /** The where clause of the rows that are not marked deleted. */
    protected static String notDeleted() {
        // Gives "status != 2", which keeps both SYNCED and CHANGED rows.
        return Column.STATUS + " != " + SyncStatus.DELETED;
    }

    protected List<T> query(String selection, String[] selectionArgs, String sortOrder) {
        List<T> items = new ArrayList<>();
        Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, sortOrder);
        // ContentResolver.query may return null; the result is then an empty list.
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                items.add(createItemFromCursor(cursor));
            }
        } finally {
            // Closed in finally so a model constructor that throws does not leak the cursor.
            cursor.close();
        }
        return items;
    }

    protected T queryFirst(String selection, String[] selectionArgs) {
        // Ordered by _id, so duplicates of a server id resolve to the oldest local row.
        List<T> items = query(selection, selectionArgs, Column.ID);
        return items.isEmpty() ? null : items.get(0);
    }

    protected int count(String selection, String[] selectionArgs) {
        Cursor cursor = contentResolver.query(uri, new String[]{Column.ID}, selection, selectionArgs, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private static String[] args(long value) {
        return new String[]{String.valueOf(value)};
    }

    /** Inserts the model and returns its new local id (also set on the model), -1 on failure. */
    public long add(T item) {
        Uri inserted = contentResolver.insert(uri, item.toContentValues());
        // parseId reads the id the provider appended; a null URI from a failed insert gives -1,
        // which is also written to the model.
        long id = inserted == null ? -1 : ContentUris.parseId(inserted);
        item.setIdInDatabase(id);
        return id;
    }

    @Override
    public List<T> getItemList(String where) {
        return query(where, null, Column.ID);
    }

    @Override
    public List<T> getItemListWithExternalReferences(String where) {
        return getItemList(where);
    }

    /** The first row matching the where clause, null when none does. */
    public T getItem(String where) {
        // Unlike queryFirst, the where clause is raw text with no arguments, so the caller has to
        // put values into it.
        List<T> items = query(where, null, Column.ID);
        return items.isEmpty() ? null : items.get(0);
    }

    public List<T> getItemList() {
        return getItemList(null);
    }

    /** The list the screens show: every row not marked deleted, in local id order. */
    public List<T> getItemListWhichNotDeleted() {
        return query(notDeleted(), null, Column.ID);
    }

    public int getItemsCountWhichNotDeleted() {
        return count(notDeleted(), null);
    }

    @Override
    public T getItemByLocalId(long idInDatabase) {
        return queryFirst(Column.ID + " = ?", args(idInDatabase));
    }

    @Override
    public T getItemByRemoteId(long idOnServer) {
        return queryFirst(Column.ID_ON_SERVER + " = ?", args(idOnServer));
    }

    /** Writes the model over the row with the given local id; returns the number of rows changed. */
    public int editByLocalId(long idInDatabase, SyncableModel item) {
        return editByLocalId(idInDatabase, item.toContentValues());
    }

    public int editByLocalId(long idInDatabase, ContentValues values) {
        // Returns 0 when no row has the id; nothing is inserted.
        return contentResolver.update(uri, values, Column.ID + " = ?", args(idInDatabase));
    }

    /**
     * Writes the model over the row with the given server id, or inserts it when no row has that
     * id yet (an entity first seen in a sync). Returns the local id of the row.
     */
    public long editByRemoteId(long idOnServer, SyncableModel item) {
        ContentValues values = item.toContentValues();
        // Set after toContentValues so the row always gets this server id, whatever the model
        // held.
        values.put(Column.ID_ON_SERVER, idOnServer);
        // Looked up first to learn the local id, which the update by server id does not return.
        T existing = getItemByRemoteId(idOnServer);
        if (existing != null) {
            // Writes every row with this server id but returns the first one's local id; e.g. with
            // local rows 4 and 9 both holding server id 12, both are written and 4 comes back.
            contentResolver.update(uri, values, Column.ID_ON_SERVER + " = ?", args(idOnServer));
            item.setIdInDatabase(existing.getIdInDatabase());
            return existing.getIdInDatabase();
        }
        Uri inserted = contentResolver.insert(uri, values);
        long id = inserted == null ? -1 : ContentUris.parseId(inserted);
        item.setIdInDatabase(id);
        return id;
    }

    /** Sets the sync mark of the rows matching the where clause. */
    public int setStatus(String where, int status) {
        ContentValues values = new ContentValues();
        values.put(Column.STATUS, status);
        // A null where marks every row of the table.
        return contentResolver.update(uri, values, where, null);
    }

    /**
     * Deletes an entity here: a row the server has never had is removed; one it has is marked
     * {@link SyncStatus#DELETED} for the next sync to send.
     */
    public void markDeletedByLocalId(long idInDatabase) {
        T item = getItemByLocalId(idInDatabase);
        if (item == null) {
            return;
        }
        // E.g. a row with id_on_server 0 is deleted outright, while one with 57 stays with status
        // 2 until a sync.
        if (item.getIdOnServer() <= 0) {
            removeItemByLocalId(idInDatabase);
        } else {
            ContentValues values = new ContentValues();
            values.put(Column.STATUS, SyncStatus.DELETED);
            // Only the status column is written; the rest of the row stays as it was.
            contentResolver.update(uri, values, Column.ID + " = ?", args(idInDatabase));
        }
    }

    public int removeItemByLocalId(long idInDatabase) {
        // Deletes whatever the sync mark; markDeletedByLocalId is the path that leaves a DELETED
        // row behind.
        return contentResolver.delete(uri, Column.ID + " = ?", args(idInDatabase));
    }

    public int removeItemByRemoteId(long idOnServer) {
        // Removes every row carrying this server id.
        return contentResolver.delete(uri, Column.ID_ON_SERVER + " = ?", args(idOnServer));
    }
}
