/*
 * Gson reads the server's team-key JSON into these classes by their serialized field names.
 */
package com.server.auditor.ssh.client.synchronization.retrofit

import com.google.gson.annotations.SerializedName

/**
 * A team encryption key as the server hands it to one member: the key encrypted for that member
 * (Base64), and the public key of the member who encrypted it.
 */
data class EncryptedEncryptionKey(
    @SerializedName("encrypted_key")
    val encryptedKey: String,
    @SerializedName("encrypted_with")
    val encryptedWith: EncryptedWith,
) {
    /**
     * The nested "encrypted_with" object; Gson fills only its "public_key" field.
     */
    data class EncryptedWith(
        @SerializedName("public_key")
        val publicKey: String,
    )
}
