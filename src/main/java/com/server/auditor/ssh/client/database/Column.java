/*
 * Names the columns that DatabaseHelper puts first in every table and that the adapters filter on.
 */
package com.server.auditor.ssh.client.database;

/**
 * Column names shared by every synced table. Each table also has its own columns, named in its
 * model's toContentValues and in {@link DatabaseHelper}.
 */
public final class Column {
    /**
     * Local row id; adapter lists are ordered by it.
     */
    public static final String ID = "_id";
    /**
     * markDeletedByLocalId treats a value of zero or less as a row the server never had.
     */
    public static final String ID_ON_SERVER = "id_on_server";
    public static final String UPDATED_AT = "updated_at";
    /** Sync mark of a row; see {@link SyncStatus}. */
    public static final String STATUS = "status";
    public static final String IS_SHARED = "is_shared";
    public static final String ENCRYPTED_WITH = "encrypted_with";
    /** The encrypted JSON content as the server sent it. */
    public static final String CONTENT = "content";
    public static final String NEED_UPDATE_CONTENT = "need_update_content";

    private Column() {
    }
}
