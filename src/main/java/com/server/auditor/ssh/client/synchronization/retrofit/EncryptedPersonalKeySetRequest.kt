package com.server.auditor.ssh.client.synchronization.retrofit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The personal key set part of a password change: the private key encrypted with the new password. */
data class EncryptedPersonalKeySetRequest(
    @Expose
    @SerializedName("encrypted_private_key")
    val encryptedPrivateKey: String?,
)
