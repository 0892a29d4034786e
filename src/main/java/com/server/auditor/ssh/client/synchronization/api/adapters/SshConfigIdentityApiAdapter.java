/*
 * Wires the SSH config identity table adapter into the base class; writes to that table follow
 * ApiAdapterAbstract's status marking without changes.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;

/** Saves this device's changes to the SshConfigIdentityDBModel table for the next sync. */
public class SshConfigIdentityApiAdapter extends ApiAdapterAbstract<SshConfigIdentityDBModel> {
    public SshConfigIdentityApiAdapter(SshConfigIdentityDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
