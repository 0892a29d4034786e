/*
 * Wires the known hosts table adapter into ApiAdapterAbstract; no method is overridden, so
 * inserts, edits and deletes behave as there.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;

/** Saves this device's changes to the KnownHostsDBModel table for the next sync. */
public class KnownHostsApiAdapter extends ApiAdapterAbstract<KnownHostsDBModel> {
    public KnownHostsApiAdapter(KnownHostsDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
