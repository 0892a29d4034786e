/*
 * Ties the base post, put and delete to the chain hosts table adapter, adding no logic; every
 * status rule comes from ApiAdapterAbstract.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;

/** Saves this device's changes to the ChainHostsDBModel table for the next sync. */
public class ChainHostApiAdapter extends ApiAdapterAbstract<ChainHostsDBModel> {
    public ChainHostApiAdapter(ChainHostsDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
