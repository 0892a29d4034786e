package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;

/** The known hosts. */
public class KnownHostsDBAdapter extends DbAdapterAbstract<KnownHostsDBModel> {
    public KnownHostsDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_KNOWN_HOSTS);
    }

    @Override
    protected KnownHostsDBModel createItemFromCursor(Cursor cursor) {
        return new KnownHostsDBModel(cursor);
    }
}
