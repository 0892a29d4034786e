/*
 * Reads proxy rows as ProxyDBModel objects and leaves all querying to the base adapter.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;

/** The proxies. */
public class ProxyDBAdapter extends DbAdapterAbstract<ProxyDBModel> {
    /**
     * Binds the base adapter to the proxy table.
     */
    public ProxyDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_PROXY);
    }

    @Override
    protected ProxyDBModel createItemFromCursor(Cursor cursor) {
        return new ProxyDBModel(cursor);
    }
}
