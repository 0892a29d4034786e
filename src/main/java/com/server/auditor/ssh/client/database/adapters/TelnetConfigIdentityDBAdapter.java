/*
 * Reads the table that links Telnet configs to identities in the same way as the SSH link adapter.
 * It builds one model per row, looks rows up by config id or by identity id, and leaves out rows
 * marked deleted.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;

import java.util.List;

/** The links between Telnet configs and their identities. */
public class TelnetConfigIdentityDBAdapter extends DbAdapterAbstract<TelnetConfigIdentityDBModel> {
    public TelnetConfigIdentityDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_TELNET_CONFIG_IDENTITY);
    }

    @Override
    protected TelnetConfigIdentityDBModel createItemFromCursor(Cursor cursor) {
        // Builds the model from the cursor's current row.
        return new TelnetConfigIdentityDBModel(cursor);
    }

    /** The config's live link (not marked deleted), null when it has none. */
    public TelnetConfigIdentityDBModel findItemByTelnetConfigId(long configId) {
        // The config id is bound to the single ? placeholder rather than written into the SQL
        // text. The notDeleted() clause follows with AND, so both conditions must hold.
        return queryFirst(TelnetConfigIdentityDBModel.TELNET_CONFIG_ID + " = ? AND " + notDeleted(), new String[]{String.valueOf(configId)});
    }

    /** The live links (not marked deleted) to the identity. */
    public List<TelnetConfigIdentityDBModel> listItemsByIdentityId(long identityId) {
        return query(TelnetConfigIdentityDBModel.IDENTITY_ID + " = ? AND " + notDeleted(),
                new String[]{String.valueOf(identityId)}, Column.ID);
    }
}
