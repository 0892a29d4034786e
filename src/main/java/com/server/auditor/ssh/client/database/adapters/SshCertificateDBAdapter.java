/*
 * Reads SSH certificate rows, mainly to find the live certificates attached to one SSH key.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;

import java.util.List;

/** The SSH certificates. */
public class SshCertificateDBAdapter extends DbAdapterAbstract<SshCertificateDBModel> {
    /**
     * Binds the base adapter to the certificate table.
     */
    public SshCertificateDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_SSH_CERTIFICATE);
    }

    @Override
    protected SshCertificateDBModel createItemFromCursor(Cursor cursor) {
        return new SshCertificateDBModel(cursor);
    }

    /** The live (not deleted) certificates of the SSH key. */
    public List<SshCertificateDBModel> getCertificatesBySshKeyId(long sshKeyId) {
        // The key id is bound as a selection argument and joined with the live filter; results
        // come in local id order.
        return query(SshCertificateDBModel.SSH_KEY_ID + " = ? AND " + notDeleted(),
                new String[]{String.valueOf(sshKeyId)}, Column.ID);
    }
}
