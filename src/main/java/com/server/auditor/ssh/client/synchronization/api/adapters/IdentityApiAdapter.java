/*
 * Hands the identity table adapter to the base class; identity writes are marked for upload
 * exactly as ApiAdapterAbstract does it.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;

/** Saves this device's changes to the IdentityDBModel table for the next sync. */
public class IdentityApiAdapter extends ApiAdapterAbstract<IdentityDBModel> {
    public IdentityApiAdapter(IdentityDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
