/*
 * Reads snippet packages and turns every live package into a PackageItem for the package list.
 */
package com.server.auditor.ssh.client.database.adapters;

import java.util.ArrayList;
import java.util.List;

import com.server.auditor.ssh.client.models.PackageItem;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;

/** The snippet packages (folders of snippets). */
public class SnippetPackageDBAdapter extends DbAdapterAbstract<SnippetPackageDBModel> {
    /**
     * Binds the base adapter to the snippet package table.
     */
    public SnippetPackageDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_SNIPPET_PACKAGE);
    }

    @Override
    protected SnippetPackageDBModel createItemFromCursor(Cursor cursor) {
        // Each row becomes a model built from the cursor's current row.
        return new SnippetPackageDBModel(cursor);
    }

    /** Every package that is not marked deleted, as list items (their snippet counts unset). */
    public List<PackageItem> getAllPackageItems() {
        List<PackageItem> items = new ArrayList<>();
        for (SnippetPackageDBModel model : getItemListWhichNotDeleted()) {
            // Each item wraps its model, and packages come out in the order
            // getItemListWhichNotDeleted returns them.
            items.add(new PackageItem(model));
        }
        return items;
    }
}
