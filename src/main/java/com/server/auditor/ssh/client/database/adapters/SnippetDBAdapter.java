/*
 * Reads snippets, either as models for one package or as list items for every live snippet.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;

import java.util.ArrayList;
import java.util.List;

import com.server.auditor.ssh.client.models.SnippetItem;

/** The snippets. */
public class SnippetDBAdapter extends DbAdapterAbstract<SnippetDBModel> {
    /**
     * Binds the base adapter to the snippet table.
     */
    public SnippetDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_SNIPPET);
    }

    @Override
    protected SnippetDBModel createItemFromCursor(Cursor cursor) {
        return new SnippetDBModel(cursor);
    }

    /** The snippets of a package that are not marked deleted. */
    public List<SnippetDBModel> getSnippetModelsByPackageId(long packageId) {
        // The package id is bound as a selection argument and joined with the live filter; results
        // come in local id order.
        return query(SnippetDBModel.PACKAGE_ID + " = ? AND " + notDeleted(),
                new String[]{String.valueOf(packageId)}, Column.ID);
    }

    /** Every snippet that is not marked deleted, as list items. */
    public List<SnippetItem> getAllSnippetItems() {
        List<SnippetItem> items = new ArrayList<>();
        // Each live model is wrapped in a SnippetItem, keeping the order the base adapter returns.
        for (SnippetDBModel model : getItemListWhichNotDeleted()) {
            items.add(new SnippetItem(model));
        }
        return items;
    }
}
