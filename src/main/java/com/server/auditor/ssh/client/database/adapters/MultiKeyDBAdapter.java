/*
 * Lists multi-key rows for the keychain view, pairing each live row with a key count taken from
 * the caller's id list.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.MultiKeyDBModel;

import java.util.ArrayList;
import java.util.List;

import sshkeys.MultikeyItem;

/** The multi-keys the sync brings. */
public class MultiKeyDBAdapter extends DbAdapterAbstract<MultiKeyDBModel> {
    public MultiKeyDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_MULTI_KEY);
    }

    @Override
    protected MultiKeyDBModel createItemFromCursor(Cursor cursor) {
        return new MultiKeyDBModel(cursor);
    }

    /**
     * The multi-keys as the keychain lists them. Each offers the SSH keys whose ids the
     * comma-separated list holds, and shows its username under its title.
     */
    public List<MultikeyItem> getItemsForBaseAdapter(String keyIds) {
        // keyIds must not be null. The count is the number of comma-separated parts, so "3,8,12"
        // gives 3, and every item receives that same count.
        int keyCount = keyIds.split(",").length;
        List<MultikeyItem> items = new ArrayList<>();
        for (MultiKeyDBModel model : getItemListWhichNotDeleted()) {
            // Each item carries its row's local id, username and encryptedWith value.
            items.add(new MultikeyItem(model.getIdInDatabase(), keyCount, model.getUsername(), model.getEncryptedWith()));
        }
        return items;
    }
}
