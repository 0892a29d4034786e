package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.MultiKeyDBModel;

/** The multi-keys the sync brings. */
public class MultiKeyDBAdapter extends DbAdapterAbstract<MultiKeyDBModel> {
    public MultiKeyDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_MULTI_KEY);
    }

    @Override
    protected MultiKeyDBModel createItemFromCursor(Cursor cursor) {
        return new MultiKeyDBModel(cursor);
    }
}
