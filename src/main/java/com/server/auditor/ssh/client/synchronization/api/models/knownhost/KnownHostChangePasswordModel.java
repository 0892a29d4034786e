/*
 * Builds the known-host payload for a password change. It carries only the server id, the shared
 * flag and the two label-marked strings, beside a fixed set name.
 */
package com.server.auditor.ssh.client.synchronization.api.models.knownhost;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload for re-sending a known host after a password change, tagged with the knownhost set name;
 * the host name and its public key travel encrypted.
 */
public class KnownHostChangePasswordModel implements Shareable {

    /**
     * Gson skips static and transient fields but not final ones, so this constant is written into
     * every payload.
     */
    @Expose
    @SerializedName("set_name")
    private final String mSetName = "knownhost_set";

    /**
     * Public and not final, so the host name and the key can be replaced after construction.
     */
    @LabelAnnotation
    @Expose
    @SerializedName("hostname")
    public String mHostname;

    @LabelAnnotation
    @Expose
    @SerializedName("public_key")
    public String mPublicKey;

    @Expose
    @SerializedName("id")
    private long mIdOnServer;

    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;

    public KnownHostChangePasswordModel(String hostname, String publicKey, long idOnServer, Boolean isShared) {
        mHostname = hostname;
        mPublicKey = publicKey;
        mIdOnServer = idOnServer;
        this.isShared = isShared;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }

    public long getIdOnServer() {
        return mIdOnServer;
    }
}
