/*
 * Builds bulk upload items for changed certificates, first checking through the SSH key table
 * adapter that each certificate's key row still exists, then choosing the local or remote creator
 * by server id.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.AdapterInterface;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.identity.CertificateBulk;

import java.util.ArrayList;
import java.util.List;

/** Bulk items of the changed certificates; one whose key is gone from this device is not sent. */
public class SshCertificateBulkApiAdapter extends BulkApiAdapter<CertificateBulk, SshCertificateDBModel> {
    private final SshKeyDBAdapter mSshKeyDbAdapter;

    public SshCertificateBulkApiAdapter(AdapterInterface<SshCertificateDBModel> adapter, BulkItemCreator<CertificateBulk, SshCertificateDBModel> localCreator, BulkItemCreator<CertificateBulk, SshCertificateDBModel> remoteCreator, SshKeyDBAdapter sshKeyDbAdapter) {
        super(adapter, localCreator, remoteCreator);
        mSshKeyDbAdapter = sshKeyDbAdapter;
    }

    @Override
    public List<CertificateBulk> getUpdateModels() {
        // Left unsized, since how many certificates are kept is only known after the key check.
        List<CertificateBulk> apiModels = new ArrayList<>();
        for (SshCertificateDBModel certificate : mAdapter.getItemListWithExternalReferences(String.format("%s = %s", "status", 1))) {
            // A certificate whose key id finds no row is skipped and its status is left as it was.
            if (mSshKeyDbAdapter.getItemByLocalId(certificate.getKeyId()) == null) {
                continue;
            }
            // Server id 0 or below picks the local creator; an id of 7 would pick the remote one.
            apiModels.add(certificate.getIdOnServer() <= 0 ? mLocalCreator.createItem(certificate) : mRemoteCreator.createItem(certificate));
        }
        return apiModels;
    }
}
