/*
 * Binds the base adapter to the table that links tags to hosts. It adds one lookup: the links of a
 * given host that are not marked deleted.
 */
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

    /** The live tag links of the host with the given local id. */
    public java.util.List<TagHostDBModel> getItemListByHostId(long hostId) {
        // The host id is the bound value for the one ? placeholder. The notDeleted() clause is
        // joined with AND, so a row must match the host and also pass that clause.
        return query(TagHostDBModel.HOST_ID + " = ? AND " + notDeleted(),
                new String[]{String.valueOf(hostId)}, com.server.auditor.ssh.client.database.Column.ID);
    }
}
