package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;

/** The snippet packages (folders of snippets). */
public class SnippetPackageDBAdapter extends DbAdapterAbstract<SnippetPackageDBModel> {
    public SnippetPackageDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_SNIPPET_PACKAGE);
    }

    @Override
    protected SnippetPackageDBModel createItemFromCursor(Cursor cursor) {
        return new SnippetPackageDBModel(cursor);
    }
}
