/*
 * Builds the request body for one host chain: an SSH config id and an ordered list of host ids,
 * plus the update time and the sharing flag. The constructor looks up each id by server id in the
 * local adapters. Any id that has no local row is swapped for a set-qualified string, which is why
 * both fields are held as Object.
 */
package com.server.auditor.ssh.client.synchronization.api.models.chainhost;

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.api.Shareable;

import app.di.AdapterLocator;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChainHostBulk implements Shareable {
    @SerializedName("ssh_config")
    @Expose
    private Object mSshConfigId;

    @SerializedName("hosts_chain")
    @Expose
    private List<Object> mHostIds = new ArrayList<>();

    @SerializedName("updated_at")
    @Expose
    public String mUpdatedAt;

    @SerializedName("is_shared")
    @Expose
    private Boolean isShared;

    public ChainHostBulk() {
    }

    public ChainHostBulk(Long sshConfigId, List<Long> hostIds, String updatedAt, Boolean isShared) {
        mSshConfigId = sshConfigId;
        // Copies the ids in order first, so the loop below can replace entries at the same index.
        mHostIds.addAll(hostIds);
        mUpdatedAt = updatedAt;
        this.isShared = isShared;

        DbAdapterAbstract sshConfigsAdapter = AdapterLocator.getInstance().getSshConfigDb();
        DbAdapterAbstract hostsAdapter = AdapterLocator.getInstance().getHostsDb();

        // Ids of objects not yet known locally are sent as "<set>/<id>" references
        SshRemoteConfigDBModel sshConfig = (SshRemoteConfigDBModel) sshConfigsAdapter.getItemByRemoteId(sshConfigId);
        if (sshConfig == null) {
            mSshConfigId = String.format("%s/%s", "sshconfig_set", mSshConfigId);
        }

        for (int i = 0; i < hostIds.size(); i++) {
            Long hostId = hostIds.get(i);
            HostDBModel host = (HostDBModel) hostsAdapter.getItemByRemoteId(hostId);
            if (host == null) {
                // For example, if host id 42 has no local row, index i becomes "host_set/42",
                // while ids that are found stay Long.
                mHostIds.set(i, String.format("%s/%s", "host_set", hostId));
            }
        }
    }

    public Object getSshConfigId() {
        return mSshConfigId;
    }

    /**
     * Accepts either a Long id or a reference string, matching what the constructor may store.
     */
    public void setSshConfigId(Object sshConfigId) {
        mSshConfigId = sshConfigId;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }
}
