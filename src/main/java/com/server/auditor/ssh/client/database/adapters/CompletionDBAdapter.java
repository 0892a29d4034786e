/*
 * Adapter for the completion table; it adds nothing to DbAdapterAbstract beyond building
 * CompletionDBModel from each row, so queries, sync marks and deletions all work as there.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.CompletionDBModel;

/** The commands kept for terminal completion. */
public class CompletionDBAdapter extends DbAdapterAbstract<CompletionDBModel> {
    public CompletionDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_COMPLETION);
    }

    @Override
    protected CompletionDBModel createItemFromCursor(Cursor cursor) {
        return new CompletionDBModel(cursor);
    }
}
