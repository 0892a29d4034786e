/*
 * Passes the Telnet config database adapter up to ApiAdapterAbstract and adds nothing else, so all
 * behaviour for TelnetRemoteConfigDBModel rows comes from the superclass.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;

/** Saves this device's changes to the TelnetRemoteConfigDBModel table for the next sync. */
public class TelnetConfigApiAdapter extends ApiAdapterAbstract<TelnetRemoteConfigDBModel> {
    public TelnetConfigApiAdapter(TelnetConfigDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
