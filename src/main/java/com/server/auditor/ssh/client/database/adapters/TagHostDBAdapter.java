package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;

/** The links between tags and hosts. */
public class TagHostDBAdapter extends DbAdapterAbstract<TagHostDBModel> {
    public TagHostDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_TAG_HOST);
    }

    @Override
    protected TagHostDBModel createItemFromCursor(Cursor cursor) {
        return new TagHostDBModel(cursor);
    }
}
