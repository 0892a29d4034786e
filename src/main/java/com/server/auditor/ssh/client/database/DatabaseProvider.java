/*
 * Maps each table URI to its table in DatabaseHelper's database and runs the query, insert, update
 * or delete there. table() checks the first path segment against DatabaseHelper.TABLES and throws
 * for any other name, and every write that changes at least one row notifies the table's URI.
 */
package com.server.auditor.ssh.client.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * The provider the DB adapters reach through their ContentResolver. Each table is the path
 * {@code content://AUTHORITY/<table>}; selections and their arguments pass straight to SQLite.
 * Changes notify observers of the table's URI so that lists can reload.
 */
public class DatabaseProvider extends ContentProvider {
    public static final String AUTHORITY = "com.server.auditor.ssh.client.provider";

    private static final List<String> TABLES = Arrays.asList(DatabaseHelper.TABLES);

    private DatabaseHelper helper;

    public static Uri tableUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here; the database file is opened on the first
        // getReadableDatabase or getWritableDatabase call.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Only the first segment is read, so a URI with an appended id still names its table, and
        // that id is not used as a filter.
        if (segments.isEmpty() || !TABLES.contains(segments.get(0))) {
            throw new IllegalArgumentException("Unknown table in " + uri);
        }
        return segments.get(0);
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = helper.getReadableDatabase()
                .query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        if (getContext() != null) {
            // Ties the cursor to the table URI, so the notifyChange of a later write on that table
            // reaches its observers.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure; the provider then returns null and notifies
        // no one.
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
