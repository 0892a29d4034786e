/*
 * Carries one SSH key's fields for a change-password upload. These are the server id, a fixed set
 * name, the shared flag, and the label, passphrase, private key and public key strings, each
 * mapped by Gson to its JSON key.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SshKeyChangePasswordModel implements Shareable {
    @SerializedName("id")
    @Expose
    private long mIdOnServer;

    /**
     * Always serialized as sshkeycrypt_set, because the constructor offers no way to set it.
     */
    @SerializedName("set_name")
    @Expose
    private final String mSetName = "sshkeycrypt_set";

    @SerializedName("is_shared")
    @Expose
    private Boolean isShared;

    @SerializedName("label")
    @LabelAnnotation
    public String mLabel;

    @SerializedName("passphrase")
    @LabelAnnotation
    public String mPassphrase;

    @SerializedName("private_key")
    @LabelAnnotation
    public String mPrivateKey;

    @SerializedName("public_key")
    @LabelAnnotation
    public String mPublicKey;

    public SshKeyChangePasswordModel(
            String label,
            String passphrase,
            String privateKey,
            String publicKey,
            long idOnServer,
            Boolean isShared) {
        mLabel = label;
        mPassphrase = passphrase;
        mPrivateKey = privateKey;
        mPublicKey = publicKey;
        mIdOnServer = idOnServer;
        this.isShared = isShared;
    }

    /**
     * Returns the boxed flag exactly as the constructor received it, so it is null when the caller
     * passed null.
     */
    @Override
    public Boolean getShared() {
        return isShared;
    }
}
