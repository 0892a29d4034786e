/*
 * Reads SSH config rows as SshRemoteConfigDBModel; HostsDBAdapter.toHost fetches one here by a
 * host's SSH config id and copies its fields into SshProperties.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;

/** The SSH configs of hosts and groups. */
public class SshConfigDBAdapter extends DbAdapterAbstract<SshRemoteConfigDBModel> {
    public SshConfigDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_SSH_CONFIG);
    }

    @Override
    protected SshRemoteConfigDBModel createItemFromCursor(Cursor cursor) {
        // Each row becomes a model built from the cursor's current row.
        return new SshRemoteConfigDBModel(cursor);
    }
}
