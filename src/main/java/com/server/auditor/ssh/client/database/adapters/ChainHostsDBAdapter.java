/*
 * Reads the chain row of an SSH config and writes it with an update-or-insert keyed on
 * ssh_config_id.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;

/** The jump-host chains of SSH configs, one live row per config. */
public class ChainHostsDBAdapter extends DbAdapterAbstract<ChainHostsDBModel> {
    public ChainHostsDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_CHAIN_HOSTS);
    }

    @Override
    protected ChainHostsDBModel createItemFromCursor(Cursor cursor) {
        return new ChainHostsDBModel(cursor);
    }

    /** The live (not deleted) chain of the SSH config, null when it has none. */
    public ChainHostsDBModel getChainHostByConfigId(Long sshConfigId) {
        // A config with no id has no chain; null comes back without a query.
        if (sshConfigId == null) {
            return null;
        }
        // If several live rows exist, queryFirst gives the one with the lowest local id.
        return queryFirst(ChainHostsDBModel.SSH_CONFIG_ID + " = ? AND " + notDeleted(),
                new String[]{String.valueOf(sshConfigId)});
    }

    /**
     * Writes the values over the chain row of the SSH config, or inserts them as a new row when the
     * config has no chain yet. Returns the number of rows written.
     */
    public int editByConfigId(long sshConfigId, ContentValues values) {
        // The copy keeps the caller's ContentValues free of the put below.
        ContentValues row = new ContentValues(values);
        row.put(ChainHostsDBModel.SSH_CONFIG_ID, sshConfigId);
        // The update also matches rows marked deleted; such a row is overwritten and keeps its
        // status unless the values set one.
        int count = contentResolver.update(uri, row, ChainHostsDBModel.SSH_CONFIG_ID + " = ?",
                new String[]{String.valueOf(sshConfigId)});
        // Inserts only when no row matched; a failed insert leaves the count at 0.
        if (count == 0 && contentResolver.insert(uri, row) != null) {
            count = 1;
        }
        return count;
    }
}
