/*
 * Describes a package as received in full: remote id, local id, creation and update times, sharing
 * flag, and label and content strings, each mapped to a JSON key by Gson annotations. The main
 * constructor rejects a null updatedAt, createdAt or label. The masked constructor fills defaults
 * for the optional values and then calls the main constructor. The setters for the two timestamps
 * repeat the null check. getId and getRemoteId both read remoteId.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage;

import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;

import annotations.ContentAnnotation;
import annotations.LabelAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PackageFullData implements Shareable, CryptoErrorInterface {
    public static final int $stable = 8;

    @SerializedName("id")
    private int remoteId;
    @SerializedName("local_id")
    private Long localId;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("is_shared")
    private boolean isShared;
    @LabelAnnotation
    @SerializedName("label")
    public String label;
    @ContentAnnotation
    @SerializedName("content")
    public String content;

    /**
     * The checks run before any field is set, so a null updatedAt, createdAt or label throws and
     * no object is made. localId and content may be null.
     */
    public PackageFullData(int remoteId, Long localId, String updatedAt, String createdAt, boolean isShared,
            String label, String content) {
        Intrinsics.checkNotNullParameter(updatedAt, "updatedAt");
        Intrinsics.checkNotNullParameter(createdAt, "createdAt");
        Intrinsics.checkNotNullParameter(label, "label");
        this.remoteId = remoteId;
        this.localId = localId;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
        this.isShared = isShared;
        this.label = label;
        this.content = content;
    }

    // Each set bit of mask makes the matching parameter take its default value
    public PackageFullData(int remoteId, Long localId, String updatedAt, String createdAt, boolean isShared, String label, String content, int mask, DefaultConstructorMarker marker) {
        // updatedAt, createdAt and label have no mask bit and still go through the null checks.
        // For example, mask 0x53 gives remoteId 0, localId null, isShared false and content null.
        // Bits 0x04, 0x08 and 0x20 change nothing.
        this((mask & 1) != 0 ? 0 : remoteId, (mask & 2) != 0 ? null : localId, updatedAt, createdAt, (mask & 16) != 0 ? false : isShared, label, (mask & 64) != 0 ? null : content);
    }

    public final String getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public int getId() {
        return this.remoteId;
    }

    public final Long getLocalId() {
        return this.localId;
    }

    public final int getRemoteId() {
        return this.remoteId;
    }

    /**
     * Boxes the primitive field, so unlike the snippet models this never returns null.
     */
    @Override
    public Boolean getShared() {
        return Boolean.valueOf(this.isShared);
    }

    public final String getUpdatedAt() {
        return this.updatedAt;
    }

    public final boolean isShared() {
        return this.isShared;
    }

    public final void setCreatedAt(String createdAt) {
        // Rejects null here as well, so createdAt stays non-null after construction.
        Intrinsics.checkNotNullParameter(createdAt, "<set-?>");
        this.createdAt = createdAt;
    }

    public final void setLocalId(Long localId) {
        this.localId = localId;
    }

    public final void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public final void setShared(boolean isShared) {
        this.isShared = isShared;
    }

    public final void setUpdatedAt(String updatedAt) {
        // Same null rejection as the constructor, so updatedAt also stays non-null.
        Intrinsics.checkNotNullParameter(updatedAt, "<set-?>");
        this.updatedAt = updatedAt;
    }
}
