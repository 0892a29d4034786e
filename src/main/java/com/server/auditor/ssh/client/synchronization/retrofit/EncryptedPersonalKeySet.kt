package com.server.auditor.ssh.client.synchronization.retrofit

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A user's personal key set as the server keeps it, each key Base64-encoded: the private key
 * encrypted with the master password, the personal encryption key encrypted for the key pair, and
 * the public key in clear.
 */
@Parcelize
data class EncryptedPersonalKeySet(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("encrypted_private_key")
    val encryptedPrivateKey: String,
    @SerializedName("encrypted_personal_key")
    val encryptedPersonalKey: String,
    @SerializedName("public_key")
    val publicKey: String,
    @SerializedName("resource_uri")
    val resourceUri: String?,
) : Parcelable
