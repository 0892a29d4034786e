/*
 * Gives the shortcut training table the base adapter's read and query methods, turning each row
 * into a ShortcutsTrainDBModel.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.ShortcutsTrainDBModel;

/** The keyboard shortcuts practised in the shortcut training. */
public class ShortcutsTrainDBAdapter extends DbAdapterAbstract<ShortcutsTrainDBModel> {
    /**
     * Binds the base adapter to the shortcut training table.
     */
    public ShortcutsTrainDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_SHORTCUTS_TRAIN);
    }

    @Override
    protected ShortcutsTrainDBModel createItemFromCursor(Cursor cursor) {
        return new ShortcutsTrainDBModel(cursor);
    }
}
