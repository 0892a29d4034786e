/*
 * Binds ApiAdapterAbstract to SharedTelnetConfigIdentityDBModel rows from the credentials-sharing
 * tables by passing up the matching database adapter.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing;

import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract;

/** Saves this device's changes to the SharedTelnetConfigIdentityDBModel table for the next sync. */
public class SharedTelnetConfigIdentityApiAdapter extends ApiAdapterAbstract<SharedTelnetConfigIdentityDBModel> {
    /**
     * No state is kept here apart from what the superclass holds, so the class adds no behaviour.
     */
    public SharedTelnetConfigIdentityApiAdapter(SharedTelnetConfigIdentityDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
