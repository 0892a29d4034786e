/*
 * Reads local-terminal config rows as LocalConfigDBModel through the base adapter;
 * HostsDBAdapter.toHost looks rows up here by a host's local config id.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.config.LocalConfigDBModel;

/** The settings of local-terminal hosts; they never leave this device. */
public class LocalConfigDBAdapter extends DbAdapterAbstract<LocalConfigDBModel> {
    public LocalConfigDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_LOCAL_CONFIG);
    }

    @Override
    protected LocalConfigDBModel createItemFromCursor(Cursor cursor) {
        // Each row becomes a model built from the cursor's current row.
        return new LocalConfigDBModel(cursor);
    }
}
