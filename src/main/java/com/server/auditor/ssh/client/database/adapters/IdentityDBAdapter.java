/*
 * Queries the identity table through the base adapter, both to look identities up by SSH key and
 * to count keychain-visible identities.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;

/** The identities. */
public class IdentityDBAdapter extends DbAdapterAbstract<IdentityDBModel> {
    public IdentityDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_IDENTITY);
    }

    @Override
    protected IdentityDBModel createItemFromCursor(Cursor cursor) {
        return new IdentityDBModel(cursor);
    }

    /** The live (not deleted) identities that use the SSH key. */
    public java.util.List<IdentityDBModel> listItemsBySshKeyId(long sshKeyId) {
        // Only the SSH key id column is matched, so an identity that refers to the key through its
        // biometric key id is not listed; results come in local id order.
        return query(IdentityDBModel.SSH_KEY_ID + " = ? AND " + notDeleted(),
                new String[]{String.valueOf(sshKeyId)}, com.server.auditor.ssh.client.database.Column.ID);
    }

    /** Identities made in the keychain; those a host keeps for itself are not visible. */
    public int getVisibleItemsCountWhichNotDeleted() {
        // Both conditions must hold; the visibility flag is bound as the text "1" through the
        // selection arguments.
        return count(notDeleted() + " AND " + IdentityDBModel.IS_VISIBLE + " = ?", new String[]{"1"});
    }
}
