/*
 * Gson reads a chain record from a bulk answer. Unlike the other full-data types, its links are
 * bare server ids rather than WithRecourseId objects, and the host ids keep the order in which
 * they were sent.
 */
package com.server.auditor.ssh.client.synchronization.api.models.chainhost;

import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import java.util.List;

/**
 * The jump hosts of an SSH config as the server sends them: the config and the hosts, by server id.
 */
public class ChainHostFullData implements Shareable, CryptoErrorInterface {

    /**
     * Boxed, so it is null when the key is absent.
     */
    @SerializedName("ssh_config")
    private Long sshConfigId;

    @SerializedName("hosts_chain")
    private List<Long> hostIds;

    @SerializedName("id")
    private int mId;

    @SerializedName("local_id")
    private Long mLocalId;

    @SerializedName("updated_at")
    private String mUpdatedAt;

    @SerializedName("is_shared")
    private Boolean isShared;

    public Long getSshConfigId() {
        return sshConfigId;
    }

    public List<Long> getHostIds() {
        return hostIds;
    }

    @Override
    public int getId() {
        return mId;
    }

    public Long getLocalId() {
        return mLocalId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    /**
     * Boxed and unset by default, so it is null when the answer has no "is_shared" key.
     */
    @Override
    public Boolean getShared() {
        return isShared;
    }
}
