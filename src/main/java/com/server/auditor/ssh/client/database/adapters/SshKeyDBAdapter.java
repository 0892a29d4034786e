package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

/** The SSH keys of the keychain. */
public class SshKeyDBAdapter extends DbAdapterAbstract<SshKeyDBModel> {
    public SshKeyDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_SSH_KEY);
    }

    @Override
    protected SshKeyDBModel createItemFromCursor(Cursor cursor) {
        return new SshKeyDBModel(cursor);
    }
}
