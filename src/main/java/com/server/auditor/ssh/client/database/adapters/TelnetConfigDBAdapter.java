/*
 * Binds the base adapter to the Telnet config table and builds one TelnetRemoteConfigDBModel per
 * cursor row. It adds no queries of its own.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;

/** The Telnet configs of hosts and groups. */
public class TelnetConfigDBAdapter extends DbAdapterAbstract<TelnetRemoteConfigDBModel> {
    public TelnetConfigDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_TELNET_CONFIG);
    }

    @Override
    protected TelnetRemoteConfigDBModel createItemFromCursor(Cursor cursor) {
        // Reads the cursor's current row. The caller positions the cursor.
        return new TelnetRemoteConfigDBModel(cursor);
    }
}
