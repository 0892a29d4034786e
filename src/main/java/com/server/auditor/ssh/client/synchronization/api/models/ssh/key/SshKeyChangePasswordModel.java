package com.server.auditor.ssh.client.synchronization.api.models.ssh.key;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import annotations.LabelAnnotation;

import qd.a_2;
import qd.c_2;

/**
 * Change-password payload for an SSH key; set_name is fixed to the key set, so this model always
 * targets that set.
 */
public class SshKeyChangePasswordModel implements Shareable {
    @c_2("id")
    @a_2
    private long mIdOnServer;

    /**
     * Constant, not a constructor argument, so every instance serializes the same set name.
     */
    @c_2("set_name")
    @a_2
    private final String mSetName = "sshkeycrypt_set";

    @c_2("is_shared")
    @a_2
    private Boolean isShared;

    @c_2("label")
    @LabelAnnotation
    public String mLabel;

    @c_2("passphrase")
    @LabelAnnotation
    public String mPassphrase;

    @c_2("private_key")
    @LabelAnnotation
    public String mPrivateKey;

    @c_2("public_key")
    @LabelAnnotation
    public String mPublicKey;

    public SshKeyChangePasswordModel(
            String label,
            String passphrase,
            String privateKey,
            String publicKey,
            long idOnServer,
            Boolean isShared) {
        // The four key fields are stored as given, so null arguments stay null here.
        mLabel = label;
        mPassphrase = passphrase;
        mPrivateKey = privateKey;
        mPublicKey = publicKey;
        mIdOnServer = idOnServer;
        this.isShared = isShared;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }
}
