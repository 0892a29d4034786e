/*
 * Reads the table that links SSH configs to identities, turning each row into a
 * SshConfigIdentityDBModel. Rows can be looked up by config id or by identity id, and rows marked
 * deleted are left out.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;

import java.util.List;

/** The links between SSH configs and their identities. */
public class SshConfigIdentityDBAdapter extends DbAdapterAbstract<SshConfigIdentityDBModel> {
    public SshConfigIdentityDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_SSH_CONFIG_IDENTITY);
    }

    @Override
    protected SshConfigIdentityDBModel createItemFromCursor(Cursor cursor) {
        // Builds the model from the cursor's current row. The caller positions the cursor.
        return new SshConfigIdentityDBModel(cursor);
    }

    /** The config's live link (not marked deleted), null when it has none. */
    public SshConfigIdentityDBModel findItemBySshConfigId(long configId) {
        // The config id is passed as the bound value for the single ? placeholder rather than
        // written into the SQL text, so the argument array must hold exactly one entry.
        return queryFirst(SshConfigIdentityDBModel.SSH_CONFIG_ID + " = ? AND " + notDeleted(), new String[]{String.valueOf(configId)});
    }

    /** The live links (not marked deleted) to the identity. */
    public List<SshConfigIdentityDBModel> listItemsByIdentityId(long identityId) {
        return query(SshConfigIdentityDBModel.IDENTITY_ID + " = ? AND " + notDeleted(),
                new String[]{String.valueOf(identityId)}, Column.ID);
    }
}
