/*
 * Binds the base adapter to the tag table and to TagDBModel, building one model per cursor row. It
 * adds no tag-specific queries.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.TagDBModel;

/** The host tags. */
public class TagDBAdapter extends DbAdapterAbstract<TagDBModel> {
    public TagDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_TAG);
    }

    @Override
    protected TagDBModel createItemFromCursor(Cursor cursor) {
        return new TagDBModel(cursor);
    }
}
