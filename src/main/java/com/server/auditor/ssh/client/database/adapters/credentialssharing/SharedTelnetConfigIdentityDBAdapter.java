/*
 * Reads the shared-credentials table that links shared Telnet configs to identities, turning rows
 * into SharedTelnetConfigIdentityDBModel. That model lives in the models package, not its
 * credentialssharing subpackage. The lookups by config and by identity skip rows marked deleted,
 * and a second identity lookup keeps them.
 */
package com.server.auditor.ssh.client.database.adapters.credentialssharing;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;

import java.util.List;

/** The shared-credentials links between shared Telnet configs and identities. */
public class SharedTelnetConfigIdentityDBAdapter extends DbAdapterAbstract<SharedTelnetConfigIdentityDBModel> {
    public SharedTelnetConfigIdentityDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_SHARED_TELNET_CONFIG_IDENTITY);
    }

    @Override
    protected SharedTelnetConfigIdentityDBModel createItemFromCursor(Cursor cursor) {
        // Builds one model from the cursor's current row.
        return new SharedTelnetConfigIdentityDBModel(cursor);
    }

    /** The config's live link (not marked deleted), null when it has none. */
    public SharedTelnetConfigIdentityDBModel findItemBySharedTelnetConfigId(long configId) {
        // Binds the config id to the one ? placeholder. A row matches only when that id fits and
        // the notDeleted() clause also holds.
        return queryFirst(SharedTelnetConfigIdentityDBModel.TELNET_CONFIG_ID + " = ? AND " + notDeleted(), new String[]{String.valueOf(configId)});
    }

    /** The live links (not marked deleted) to the identity. */
    public List<SharedTelnetConfigIdentityDBModel> listItemsByIdentityId(long identityId) {
        return query(SharedTelnetConfigIdentityDBModel.IDENTITY_ID + " = ? AND " + notDeleted(),
                new String[]{String.valueOf(identityId)}, Column.ID);
    }

    /** Every link to the identity, those marked deleted included. */
    public List<SharedTelnetConfigIdentityDBModel> listAllKindItemsByIdentityId(long identityId) {
        // Drops the notDeleted() clause. An identity with three links, two of them marked deleted,
        // yields three rows here but only one from listItemsByIdentityId.
        return query(SharedTelnetConfigIdentityDBModel.IDENTITY_ID + " = ?", new String[]{String.valueOf(identityId)}, Column.ID);
    }
}
