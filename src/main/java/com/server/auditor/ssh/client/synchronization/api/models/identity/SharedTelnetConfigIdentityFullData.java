/*
 * Gson reads one shared link record, and the Telnet config arrives under "telnet_config" in the
 * field named config. Both links are WithRecourseId wrappers, null when the key is absent, and the
 * getters return those wrappers rather than numbers.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

/**
 * The link of a shared Telnet config to the identity it signs in with, as the server sends it, both by server id.
 */
public class SharedTelnetConfigIdentityFullData implements Shareable, CryptoErrorInterface {

    @SerializedName("telnet_config")
    private WithRecourseId config;

    @SerializedName("identity")
    private WithRecourseId identity;

    /**
     * Primitive, so it is 0 when the key is missing; CryptoErrorInterface reads it through getId.
     */
    @SerializedName("id")
    private int mId;

    @SerializedName("local_id")
    private Long mLocalId;

    @SerializedName("updated_at")
    private String mUpdatedAt;

    /**
     * Boxed, so getShared returns null if the key is absent.
     */
    @SerializedName("is_shared")
    private Boolean isShared;

    public WithRecourseId getTelnetConfigId() {
        return config;
    }

    public WithRecourseId getIdentityId() {
        return identity;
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

    @Override
    public Boolean getShared() {
        return isShared;
    }
}
