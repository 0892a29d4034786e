/*
 * Binds ApiAdapterAbstract to SharedSshConfigIdentityDBModel rows from the credentials-sharing
 * tables; it only passes the matching database adapter up.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing;

import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract;

/** Saves this device's changes to the SharedSshConfigIdentityDBModel table for the next sync. */
public class SharedSshConfigIdentityApiAdapter extends ApiAdapterAbstract<SharedSshConfigIdentityDBModel> {
    /**
     * The adapter given here is the only state, and every operation runs in the superclass against
     * it.
     */
    public SharedSshConfigIdentityApiAdapter(SharedSshConfigIdentityDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
