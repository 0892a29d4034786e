/*
 * Gson-serialized identity payload that carries the server id, username, label, password and
 * sharing flag, with a fixed set name of "identity_set" sent alongside them; getShared exposes the
 * sharing flag through the Shareable interface.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import com.server.auditor.ssh.client.synchronization.api.Shareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdentityChangePasswordModel implements Shareable {

    @Expose
    @SerializedName("set_name")
    private final String mSetName = "identity_set";
    @Expose
    @LabelAnnotation
    @SerializedName("username")
    public String mUsername;
    @Expose
    @LabelAnnotation
    @SerializedName("label")
    public String mLabel;
    @Expose
    @LabelAnnotation
    @SerializedName("password")
    public String mPassword;
    @SerializedName("is_visible")
    private Boolean mIsVisible;
    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;

    @Expose
    @SerializedName("id")
    private long mIdOnServer;

    /**
     * isVisible arrives as a primitive and is boxed, so the stored flag is never null, while
     * isShared is stored as given and may be null.
     */
    public IdentityChangePasswordModel(String username,
                                       String label,
                                       String password,
                                       boolean isVisible,
                                       long idOnServer,
                                       Boolean isShared) {
        this.mUsername = username;
        this.mLabel = label;
        this.mPassword = password;
        this.mIsVisible = isVisible;
        this.isShared = isShared;
        this.mIdOnServer = idOnServer;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }
}
