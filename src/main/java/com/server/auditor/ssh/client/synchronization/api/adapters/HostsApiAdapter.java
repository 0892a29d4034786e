/*
 * Passes the hosts table adapter to ApiAdapterAbstract, so host inserts, edits and deletes follow
 * the inherited marking with nothing added.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;

/** Saves this device's changes to the HostDBModel table for the next sync. */
public class HostsApiAdapter extends ApiAdapterAbstract<HostDBModel> {
    public HostsApiAdapter(HostsDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
