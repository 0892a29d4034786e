package com.server.auditor.ssh.client.synchronization.api.models.pfrule;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import encryption.ContentAnnotation;
import encryption.DecryptionFallback;
import encryption.LabelAnnotation;

import qd.a_2;
import qd.c_2;

/**
 * Payload for re-sending a port-forward rule after a password change, tagged with its set name.
 */
public class RuleChangePasswordModel implements Shareable {

    @a_2
    @c_2("set_name")
    private final String mSetName;

    @a_2
    @c_2("id")
    private long mIdOnServer;

    @a_2
    @c_2("pf_type")
    public String mType;

    @a_2
    @c_2("bound_address")
    private String mBoundAddress;

    @a_2
    @c_2("local_port")
    private Integer mLocalPort;

    @a_2
    @c_2("remote_port")
    private Integer mRemotePort;

    @LabelAnnotation
    @a_2
    @c_2("hostname")
    public String mHost;

    /**
     * Label is the only field here without a_2, and decryption failure leaves it unchanged.
     */
    @ContentAnnotation(decryptionFallback = DecryptionFallback.UNCHANGED)
    @c_2("label")
    public String mLabel;

    @a_2
    @c_2("is_shared")
    private Boolean isShared;

    /**
     * Constructor takes label first and localPort after host, unlike the field order; callers must
     * match it.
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
        // Set name is fixed, so every instance targets the port-forward rule set.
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

    @Override
    public Boolean getShared() {
        return isShared;
    }

}
