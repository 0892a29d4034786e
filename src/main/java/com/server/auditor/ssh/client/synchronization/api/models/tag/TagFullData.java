/*
 * Server tag record that Gson fills from JSON under the serialized names. Callers read the values
 * through getters. Only the local id can be changed after parsing.
 */
package com.server.auditor.ssh.client.synchronization.api.models.tag;

import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;

import annotations.ContentAnnotation;
import annotations.LabelAnnotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagFullData implements Shareable, CryptoErrorInterface {

    /**
     * A primitive int, so an id missing from the JSON reads as 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    private int mId;

    @SerializedName("label")
    @LabelAnnotation
    public String label;

    @SerializedName("content")
    @ContentAnnotation
    public String content;

    @Expose
    @SerializedName("local_id")
    private Long mLocalId;

    @Expose
    @SerializedName("updated_at")
    public String mUpdatedAt;

    @Expose
    @SerializedName("is_shared")
    private Boolean isShared;

    public TagFullData() {
    }

    @Override
    public int getId() {
        return mId;
    }

    public Long getLocalId() {
        return mLocalId;
    }

    public void setLocalId(Long localId) {
        mLocalId = localId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public String getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }

    /**
     * is_shared stays null when it is absent from the JSON, so unboxing this result without a
     * check can throw NullPointerException.
     */
    @Override
    public Boolean getShared() {
        return isShared;
    }
}
