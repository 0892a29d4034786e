/*
 * Gson reads one host from a bulk answer. The plain fields are private with getters, while content
 * is public. Links to the SSH config, Telnet config and group are WithRecourseId objects, null
 * when absent. mId, mLocalId and mUpdatedAt tie the record to its server id, its local row and its
 * change time.
 */
package com.server.auditor.ssh.client.synchronization.api.models.host;

import annotations.ContentAnnotation;
import annotations.LabelAnnotation;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

/**
 * A host as the server sends it in a bulk answer: plain fields, or the encrypted "content" JSON
 * that replaces them; links to its configs and group are server ids.
 */
public class HostFullData implements Shareable, CryptoErrorInterface {

    @ContentAnnotation
    @SerializedName("content")
    public String content;

    @LabelAnnotation
    @SerializedName("label")
    private String label;

    @LabelAnnotation
    @SerializedName("address")
    private String address;

    @SerializedName("os_name")
    private String osName;

    /**
     * Kept as a raw string; no date parsing happens here.
     */
    @SerializedName("interaction_date")
    private String interactionDate;

    /**
     * Kept as the raw string the server sends and not parsed into a flag here, unlike the boolean
     * that HostChangePasswordModel sends.
     */
    @SerializedName("backspace")
    private String backspaceType;

    @SerializedName("ssh_config")
    private WithRecourseId sshConfig;

    @SerializedName("telnet_config")
    private WithRecourseId telnetConfig;

    @SerializedName("group")
    private WithRecourseId group;

    @SerializedName("credentials_mode")
    public String credentialsMode;

    /**
     * Primitive, so it is 0 when the answer has no "id" key; getId exposes it through
     * CryptoErrorInterface.
     */
    @SerializedName("id")
    private int mId;

    /**
     * Null when the server sends no "local_id".
     */
    @SerializedName("local_id")
    private Long mLocalId;

    @SerializedName("updated_at")
    private String mUpdatedAt;

    /**
     * Boxed, so getShared returns null rather than false when the key is missing.
     */
    @SerializedName("is_shared")
    private Boolean isShared;

    public String getLabel() {
        return label;
    }

    public String getAddress() {
        return address;
    }

    public String getOsName() {
        return osName;
    }

    public String getInteractionDate() {
        return interactionDate;
    }

    public String getBackspaceType() {
        return backspaceType;
    }

    public WithRecourseId getSshConfig() {
        return sshConfig;
    }

    public WithRecourseId getTelnetConfig() {
        return telnetConfig;
    }

    public WithRecourseId getGroup() {
        return group;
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
