/*
 * Gives names to the status column's values; DatabaseHelper's column default is CHANGED, and
 * DbAdapterAbstract.notDeleted hides DELETED rows.
 */
package com.server.auditor.ssh.client.database;

/**
 * Values of the {@link Column#STATUS} column. The merge code writes 0 for rows taken from the
 * server, new local models start with 1, and tag links are marked 2 when they are dropped.
 */
public final class SyncStatus {
    /** The row matches the server. */
    public static final int SYNCED = 0;
    /** The row was created or changed here and has to be sent. */
    public static final int CHANGED = 1;
    /** The row was deleted here; it stays until the server has been told. */
    public static final int DELETED = 2;

    /**
     * Holds only constants, so it is never instantiated.
     */
    private SyncStatus() {
    }
}
