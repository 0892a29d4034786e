/*
 * Connects the PF rules table adapter to ApiAdapterAbstract; rule writes get the inherited status
 * marking and nothing more.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.models.RuleDBModel;

/** Saves this device's changes to the RuleDBModel table for the next sync. */
public class PFApiAdapter extends ApiAdapterAbstract<RuleDBModel> {
    public PFApiAdapter(PFRulesDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
