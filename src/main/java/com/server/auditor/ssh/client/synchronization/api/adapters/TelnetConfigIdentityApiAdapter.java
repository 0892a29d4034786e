/*
 * Binds ApiAdapterAbstract to TelnetConfigIdentityDBModel rows by passing it the matching database
 * adapter; the class has no behaviour of its own beyond that pairing.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;

/** Saves this device's changes to the TelnetConfigIdentityDBModel table for the next sync. */
public class TelnetConfigIdentityApiAdapter extends ApiAdapterAbstract<TelnetConfigIdentityDBModel> {
    public TelnetConfigIdentityApiAdapter(TelnetConfigIdentityDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
