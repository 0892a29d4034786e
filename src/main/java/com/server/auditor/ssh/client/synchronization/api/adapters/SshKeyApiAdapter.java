/*
 * Passes the SSH key table adapter to ApiAdapterAbstract; key inserts, edits and deletes are
 * marked by the inherited methods only.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

/** Saves this device's changes to the SshKeyDBModel table for the next sync. */
public class SshKeyApiAdapter extends ApiAdapterAbstract<SshKeyDBModel> {
    public SshKeyApiAdapter(SshKeyDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
