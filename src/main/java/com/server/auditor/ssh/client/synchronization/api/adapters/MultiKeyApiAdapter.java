/*
 * Supplies the multi-key table adapter to ApiAdapterAbstract and overrides nothing, so every write
 * is marked by the inherited methods.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.MultiKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.MultiKeyDBModel;

/** Saves this device's changes to the MultiKeyDBModel table for the next sync. */
public class MultiKeyApiAdapter extends ApiAdapterAbstract<MultiKeyDBModel> {
    public MultiKeyApiAdapter(MultiKeyDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
