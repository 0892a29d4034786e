/*
 * Reads the SSH key table into SshKeyDBModel rows and returns the keys that are not deleted, each
 * wrapped as a SshKeyModel for display.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

import java.util.ArrayList;
import java.util.List;

import sshkeys.SshKeyModel;

/** The SSH keys of the keychain. */
public class SshKeyDBAdapter extends DbAdapterAbstract<SshKeyDBModel> {
    public SshKeyDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_SSH_KEY);
    }

    @Override
    protected SshKeyDBModel createItemFromCursor(Cursor cursor) {
        // Builds the model from the cursor's current row.
        return new SshKeyDBModel(cursor);
    }

    /** The stored keys that are not deleted, as the keychain lists show them. */
    public List<SshKeyModel> getStorageKeysItemListView() {
        // Makes a fresh list on every call. It is empty when no undeleted key exists, never null,
        // and keeps the order that getItemListWhichNotDeleted returns.
        List<SshKeyModel> keys = new ArrayList<>();
        for (SshKeyDBModel model : getItemListWhichNotDeleted()) {
            keys.add(new SshKeyModel(model));
        }
        return keys;
    }
}
