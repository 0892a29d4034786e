/*
 * Ties the SSH certificate table adapter to ApiAdapterAbstract; certificate writes are marked for
 * upload by the inherited methods, with no override.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;

/** Saves this device's changes to the SshCertificateDBModel table for the next sync. */
public class SshCertificateApiAdapter extends ApiAdapterAbstract<SshCertificateDBModel> {
    public SshCertificateApiAdapter(SshCertificateDBAdapter dbAdapter) {
        super(dbAdapter);
    }
}
