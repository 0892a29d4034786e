/*
 * Holds a multi key's full record as Gson reads it from the JSON keys id, local_id, updated_at,
 * is_shared, name, username and content. The server id can be read through both getId and
 * getRemoteId, and the shared flag through both getShared and isShared. Setters let callers
 * replace the ids, timestamp and shared flag after construction, while the three strings are
 * public fields.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi;

import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;

import annotations.LabelAnnotation;
import annotations.ContentAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MultiKeyFullData implements Shareable, CryptoErrorInterface {

    @SerializedName("id")
    private int remoteId;

    @SerializedName("local_id")
    private Long localId;

    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * This is a primitive, so it reads false when is_shared is missing, and getShared never
     * returns null.
     */
    @SerializedName("is_shared")
    private boolean isShared;

    @SerializedName("name")
    @LabelAnnotation
    public String name;

    @SerializedName("username")
    @LabelAnnotation
    public String username;

    @SerializedName("content")
    @ContentAnnotation
    public String content;

    @Override
    public int getId() {
        return remoteId;
    }

    public final Long getLocalId() {
        return localId;
    }

    public final int getRemoteId() {
        return remoteId;
    }

    @Override
    public Boolean getShared() {
        return isShared;
    }

    public final String getUpdatedAt() {
        return updatedAt;
    }

    public final boolean isShared() {
        return isShared;
    }

    public final void setLocalId(Long localId) {
        this.localId = localId;
    }

    public final void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public final void setShared(boolean shared) {
        isShared = shared;
    }

    public final void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public MultiKeyFullData(int remoteId, Long localId, String name, String username, String content, String updatedAt, boolean isShared) {
        this.remoteId = remoteId;
        this.localId = localId;
        this.name = name;
        this.username = username;
        this.content = content;
        this.updatedAt = updatedAt;
        this.isShared = isShared;
    }

    // Default-argument constructor: each set bit in mask selects the default for that parameter.
    public MultiKeyFullData(int remoteId, Long localId, String name, String username, String content, String updatedAt, boolean isShared, int mask, DefaultConstructorMarker marker) {
        // Bit 1 sets remoteId to 0, and bits 2, 4, 8 and 16 null the local id, name, username and
        // content. The updatedAt and isShared values are passed through as given for any mask.
        // With mask 6, a call keeps remoteId, username and content but drops localId and name.
        this(
                (mask & 1) != 0 ? 0 : remoteId,
                (mask & 2) != 0 ? null : localId,
                (mask & 4) != 0 ? null : name,
                (mask & 8) != 0 ? null : username,
                (mask & 16) != 0 ? null : content,
                updatedAt,
                isShared
        );
    }
}
