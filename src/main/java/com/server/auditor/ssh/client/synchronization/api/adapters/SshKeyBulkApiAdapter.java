/*
 * Turns changed SSH key rows into bulk upload items, leaving out every key with a biometric alias
 * and picking the local or remote creator by server id.
 */
package com.server.auditor.ssh.client.synchronization.api.adapters;

import com.server.auditor.ssh.client.database.adapters.AdapterInterface;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyBulk;

import java.util.ArrayList;
import java.util.List;

/**
 * Bulk items of the changed SSH keys. A key kept in the device's hardware store (it has a
 * biometric alias) has no private part to send, so it stays on this device.
 */
public class SshKeyBulkApiAdapter extends BulkApiAdapter<SshKeyBulk, SshKeyDBModel> {

    public SshKeyBulkApiAdapter(AdapterInterface<SshKeyDBModel> adapter, BulkItemCreator<SshKeyBulk, SshKeyDBModel> localCreator, BulkItemCreator<SshKeyBulk, SshKeyDBModel> remoteCreator) {
        super(adapter, localCreator, remoteCreator);
    }

    @Override
    public List<SshKeyBulk> getUpdateModels() {
        List<SshKeyBulk> apiModels = new ArrayList<>();
        for (SshKeyDBModel key : mAdapter.getItemListWithExternalReferences(String.format("%s = %s", "status", 1))) {
            // Any non-null alias skips the key; since its status is not touched here, it stays
            // marked changed yet never enters this list.
            if (key.getBiometricAlias() != null) {
                continue;
            }
            // Server id 0 or below goes to the local creator, a positive id to the remote one.
            apiModels.add(key.getIdOnServer() <= 0 ? mLocalCreator.createItem(key) : mRemoteCreator.createItem(key));
        }
        return apiModels;
    }
}
