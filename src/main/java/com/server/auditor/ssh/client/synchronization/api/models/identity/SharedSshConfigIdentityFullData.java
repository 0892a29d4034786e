/*
 * Gson-mapped link between an identity and an SSH config, each side held as a WithRecourseId, with
 * id, local id, timestamp and sharing flag. updatedAt, sshConfigId and identityId follow Kotlin
 * non-null rules: their getters throw UninitializedPropertyAccessException while the field is
 * still null, and their setters reject null through a parameter check. localId stays nullable and
 * can be set freely.
 */
package com.server.auditor.ssh.client.synchronization.api.models.identity;

import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.CryptoErrorInterface;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SharedSshConfigIdentityFullData implements CryptoErrorInterface, Shareable {
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("id")
    private int id;
    /**
     * The initializer runs in the implicit no-arg constructor Gson uses, so a payload without
     * "is_shared" leaves this true; getShared boxes it.
     */
    @SerializedName("is_shared")
    private boolean isShared = true;
    @SerializedName("local_id")
    private Long localId;
    @SerializedName("ssh_config")
    public WithRecourseId sshConfigId;
    @SerializedName("identity")
    public WithRecourseId identityId;

    @Override
    public int getId() {
        return this.id;
    }

    /**
     * Throws instead of returning null when no "identity" value has been deserialized or set; the
     * trailing return is never reached.
     */
    public final WithRecourseId getIdentityId() {
        WithRecourseId withRecourseId = this.identityId;
        if (withRecourseId != null) {
            return withRecourseId;
        }
        Intrinsics.throwUninitializedPropertyAccessException("identityId");
        return null;
    }

    public final Long getLocalId() {
        return this.localId;
    }

    @Override
    public Boolean getShared() {
        return Boolean.valueOf(this.isShared);
    }

    public final WithRecourseId getSshConfigId() {
        WithRecourseId withRecourseId = this.sshConfigId;
        if (withRecourseId != null) {
            return withRecourseId;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sshConfigId");
        return null;
    }

    public final String getUpdatedAt() {
        String str = this.updatedAt;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("updatedAt");
        return null;
    }

    public final void setIdentityId(WithRecourseId withRecourseId) {
        // Null is rejected with an exception before the field changes; setSshConfigId and
        // setUpdatedAt apply the same check.
        Intrinsics.checkNotNullParameter(withRecourseId, "<set-?>");
        this.identityId = withRecourseId;
    }

    public final void setLocalId(Long l) {
        this.localId = l;
    }

    public final void setSshConfigId(WithRecourseId withRecourseId) {
        Intrinsics.checkNotNullParameter(withRecourseId, "<set-?>");
        this.sshConfigId = withRecourseId;
    }

    public final void setUpdatedAt(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.updatedAt = str;
    }
}
