/*
 * Gives the SSH config table adapter to ApiAdapterAbstract, whose post, put and delete mark remote
 * config rows for upload unchanged.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;

/** Saves this device's changes to the SshRemoteConfigDBModel table for the next sync. */
public class SshConfigApiAdapter extends ApiAdapterAbstract<SshRemoteConfigDBModel> {
    public SshConfigApiAdapter(SshConfigDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
