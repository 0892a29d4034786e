/*
 * Reads the link rows that join snippets to hosts, fetched by snippet id.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;

import java.util.List;

/** The links between snippets and the hosts they run on. */
public class SnippetHostDBAdapter extends DbAdapterAbstract<SnippetHostDBModel> {
    /**
     * Binds the base adapter to the snippet-host link table.
     */
    public SnippetHostDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_SNIPPET_HOST);
    }

    @Override
    protected SnippetHostDBModel createItemFromCursor(Cursor cursor) {
        return new SnippetHostDBModel(cursor);
    }

    /** Every link of the snippet, those marked deleted included (callers filter by status). */
    public List<SnippetHostDBModel> getSnippetHostsBySnippetId(long snippetId) {
        // Only the snippet id is bound, and ordering by local id returns the links in the same
        // order on every call.
        return query(SnippetHostDBModel.SNIPPET_ID + " = ?",
                new String[]{String.valueOf(snippetId)}, Column.ID);
    }
}
