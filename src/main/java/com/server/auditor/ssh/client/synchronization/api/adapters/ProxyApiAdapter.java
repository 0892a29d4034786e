/*
 * Gives the proxy table adapter to ApiAdapterAbstract; proxy inserts, edits and deletes use its
 * marking without any override.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;

/** Saves this device's changes to the ProxyDBModel table for the next sync. */
public class ProxyApiAdapter extends ApiAdapterAbstract<ProxyDBModel> {
    public ProxyApiAdapter(ProxyDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
