/*
 * Holds an SSH key's bulk record with the label, passphrase, private key and public key as
 * separate string fields, which Gson writes under the keys label, passphrase, private_key and
 * public_key. The id, timestamp and shared flag go up to SshKeyBulk. The second constructor
 * follows the Kotlin default-argument pattern and resolves the defaults before it delegates to the
 * first.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key;

import com.server.auditor.ssh.client.synchronization.api.models.CommonBulkShareable;

import annotations.LabelAnnotation;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SshKeyBulkV3 extends SshKeyBulk {

    @SerializedName("label")
    @LabelAnnotation
    public String label;

    @SerializedName("passphrase")
    @LabelAnnotation
    public String passphrase;

    @SerializedName("private_key")
    @LabelAnnotation
    public String privateKey;

    @SerializedName("public_key")
    @LabelAnnotation
    public String publicKey;

    public SshKeyBulkV3(
            String label,
            String passphrase,
            String privateKey,
            String publicKey,
            Long localId,
            long remoteId,
            String updatedAt,
            boolean isShared
    ) {
        super(localId, remoteId, updatedAt, isShared);
        this.label = label;
        this.passphrase = passphrase;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    // Default-argument constructor: each set bit in mask selects the default for that parameter.
    public SshKeyBulkV3(
            String label,
            String passphrase,
            String privateKey,
            String publicKey,
            Long localId,
            long remoteId,
            String updatedAt,
            boolean isShared,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Bits 1, 2, 4 and 8 null out the four strings, bit 32 gives remoteId 0, bit 64 takes
        // updatedAt from getDefaultUpdatedAt(), and bit 128 sets isShared to false. For example,
        // mask 96 keeps the strings and localId but resets remoteId and updatedAt.
        this(
                (mask & 1) != 0 ? null : label,
                (mask & 2) != 0 ? null : passphrase,
                (mask & 4) != 0 ? null : privateKey,
                (mask & 8) != 0 ? null : publicKey,
                localId,
                (mask & 32) != 0 ? 0L : remoteId,
                (mask & 64) != 0 ? CommonBulkShareable.Companion.getDefaultUpdatedAt() : updatedAt,
                (mask & 128) != 0 ? false : isShared
        );
    }
}
