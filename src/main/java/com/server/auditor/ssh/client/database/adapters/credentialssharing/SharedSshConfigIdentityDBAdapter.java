/*
 * Reads the shared-credentials table that links shared SSH configs to identities, turning rows
 * into SharedSshConfigIdentityDBModel. The lookups by config id and by identity id skip rows
 * marked deleted. A second lookup by identity id keeps them, so callers can also reach links
 * already marked deleted.
 */
package com.server.auditor.ssh.client.database.adapters.credentialssharing;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;

import java.util.List;

/** The shared-credentials links between shared SSH configs and identities. */
public class SharedSshConfigIdentityDBAdapter extends DbAdapterAbstract<SharedSshConfigIdentityDBModel> {
    public SharedSshConfigIdentityDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_SHARED_SSH_CONFIG_IDENTITY);
    }

    @Override
    protected SharedSshConfigIdentityDBModel createItemFromCursor(Cursor cursor) {
        return new SharedSshConfigIdentityDBModel(cursor);
    }

    /** The config's live link (not marked deleted), null when it has none. */
    public SharedSshConfigIdentityDBModel findItemBySharedSshConfigId(long configId) {
        // The config id is bound through the one ? placeholder, and the row must also pass the
        // notDeleted() clause joined with AND.
        return queryFirst(SharedSshConfigIdentityDBModel.SSH_CONFIG_ID + " = ? AND " + notDeleted(), new String[]{String.valueOf(configId)});
    }

    /** The live links (not marked deleted) to the identity. */
    public List<SharedSshConfigIdentityDBModel> listItemsByIdentityId(long identityId) {
        return query(SharedSshConfigIdentityDBModel.IDENTITY_ID + " = ? AND " + notDeleted(),
                new String[]{String.valueOf(identityId)}, Column.ID);
    }

    /** Every link to the identity, those marked deleted included. */
    public List<SharedSshConfigIdentityDBModel> listAllKindItemsByIdentityId(long identityId) {
        // Uses the same selection as listItemsByIdentityId without the notDeleted() clause. For an
        // identity with two links, one of them marked deleted, this returns both, while that
        // method returns one.
        return query(SharedSshConfigIdentityDBModel.IDENTITY_ID + " = ?", new String[]{String.valueOf(identityId)}, Column.ID);
    }
}
