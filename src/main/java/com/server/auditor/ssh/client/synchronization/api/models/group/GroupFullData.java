/*
 * Gson reads one group from a bulk answer. The links to the parent group and the configs come as
 * WithRecourseId objects, null when absent. ReorderGroupUtil orders a batch of groups by getId and
 * getParentGroupId.
 */
package com.server.auditor.ssh.client.synchronization.api.models.group;

import annotations.ContentAnnotation;
import annotations.LabelAnnotation;
import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

/**
 * A group as the server sends it in a bulk answer; the label is plain or inside the encrypted
 * "content" JSON.
 */
public class GroupFullData implements Shareable, CryptoErrorInterface {

    @ContentAnnotation
    @SerializedName("content")
    public String content;

    @LabelAnnotation
    @SerializedName("label")
    public String label;

    @SerializedName("parent_group")
    private WithRecourseId parentGroup;

    @SerializedName("ssh_config")
    private WithRecourseId sshConfig;

    @SerializedName("telnet_config")
    private WithRecourseId telnetConfig;

    /**
     * These strings are kept as the server sends them; their values are not checked here.
     */
    @SerializedName("credentials_mode")
    public String credentialsMode;

    @SerializedName("sharing_mode")
    public String sharingMode;

    /**
     * Primitive, so it is 0 when the answer has no "id" key.
     */
    @SerializedName("id")
    private int mId;

    @SerializedName("local_id")
    private Long mLocalId;

    @SerializedName("updated_at")
    private String mUpdatedAt;

    /**
     * Boxed, so getShared returns null when the key is absent.
     */
    @SerializedName("is_shared")
    private Boolean isShared;

    /**
     * Returns the wrapper, not a number, despite the method name; read the id through its getId().
     */
    public WithRecourseId getParentGroupId() {
        return parentGroup;
    }

    public WithRecourseId getSshConfigId() {
        return sshConfig;
    }

    public WithRecourseId getTelnetConfigId() {
        return telnetConfig;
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
