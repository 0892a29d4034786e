package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.HostDBModel;

import java.util.List;

/** The hosts. */
public class HostsDBAdapter extends DbAdapterAbstract<HostDBModel> {
    public HostsDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_HOST);
    }

    @Override
    protected HostDBModel createItemFromCursor(Cursor cursor) {
        return new HostDBModel(cursor);
    }

    /** The hosts directly inside the given group (at the top for null), not marked deleted. */
    public List<HostDBModel> getItemsListByGroupId(Long groupId) {
        if (groupId == null) {
            return query(HostDBModel.GROUP_ID + " IS NULL AND " + notDeleted(), null, Column.ID);
        }
        return query(HostDBModel.GROUP_ID + " = ? AND " + notDeleted(),
                new String[]{String.valueOf(groupId)}, Column.ID);
    }
}
