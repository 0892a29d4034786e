/*
 * Read side of a table adapter; DbAdapterAbstract implements it with ContentResolver queries.
 */
package com.server.auditor.ssh.client.database.adapters;

import com.server.auditor.ssh.client.database.models.SyncableModel;

import java.util.List;

/**
 * What the sync code reads from a table's adapter.
 *
 * @param <T> the table's model
 */
public interface AdapterInterface<T extends SyncableModel> {
    /** The rows matching the where clause (all rows for null), in local id order. */
    List<T> getItemList(String where);

    /**
     * Like {@link #getItemList(String)}; adapters whose models point at other tables fill those in
     * too.
     */
    List<T> getItemListWithExternalReferences(String where);

    /**
     * In DbAdapterAbstract, null when no row has that local id.
     */
    T getItemByLocalId(long idInDatabase);

    /**
     * Matches id_on_server; DbAdapterAbstract returns the lowest local id among matches, or null.
     */
    T getItemByRemoteId(long idOnServer);
}
