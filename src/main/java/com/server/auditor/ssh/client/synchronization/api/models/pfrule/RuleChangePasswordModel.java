/*
 * Rule record with its server id and a fixed "set_name" of "pfrule_set", holding type, bound
 * address, ports, hostname, label and shared flag. Every field except the label is @Expose-marked.
 * Values come only from the constructor; type, hostname and label stay public for later changes.
 */
package com.server.auditor.ssh.client.synchronization.api.models.pfrule;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import annotations.ContentAnnotation;
import encryption.DecryptionFallback;
import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RuleChangePasswordModel implements Shareable {

    /**
     * The constructor always sets this to "pfrule_set", whatever the arguments are.
     */
    @Expose
    @SerializedName("set_name")
    private final String mSetName;

    @Expose
    @SerializedName("id")
    private long mIdOnServer;

    @Expose
    @SerializedName("pf_type")
    public String mType;

    @Expose
    @SerializedName("bound_address")
    private String mBoundAddress;

    @Expose
    @SerializedName("local_port")
    private Integer mLocalPort;

    @Expose
    @SerializedName("remote_port")
    private Integer mRemotePort;

    @LabelAnnotation
    @Expose
    @SerializedName("hostname")
    public String mHost;

    /**
     * Label is the only field here without @Expose, and decryption failure leaves it unchanged.
     */
    @ContentAnnotation(decryptionFallback = DecryptionFallback.UNCHANGED)
    @SerializedName("label")
    public String mLabel;

    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;

    /**
     * Parameter order differs from field order: label comes first and host sits fourth, between
     * boundAddress and localPort. idOnServer is a primitive long, but shared is a boxed Boolean
     * and may be null.
     */
    public RuleChangePasswordModel(
            String label,
            String type,
            String boundAddress,
            String host,
            Integer localPort,
            Integer remotePort,
            long idOnServer,
            Boolean shared
    ) {
        mSetName = "pfrule_set";
        this.mIdOnServer = idOnServer;
        this.mType = type;
        this.mBoundAddress = boundAddress;
        this.mLocalPort = localPort;
        this.mRemotePort = remotePort;
        this.mHost = host;
        this.mLabel = label;
        isShared = shared;
    }

    /**
     * Returns the boxed value as given to the constructor, so it can be null.
     */
    @Override
    public Boolean getShared() {
        return isShared;
    }

}
