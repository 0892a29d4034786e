package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;

/** The identities. */
public class IdentityDBAdapter extends DbAdapterAbstract<IdentityDBModel> {
    public IdentityDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_IDENTITY);
    }

    @Override
    protected IdentityDBModel createItemFromCursor(Cursor cursor) {
        return new IdentityDBModel(cursor);
    }

    /** Identities made in the keychain; those a host keeps for itself are not visible. */
    public int getVisibleItemsCountWhichNotDeleted() {
        return count(notDeleted() + " AND " + IdentityDBModel.IS_VISIBLE + " = ?", new String[]{"1"});
    }
}
