package com.server.auditor.ssh.client.synchronization.retrofit

import com.google.gson.annotations.SerializedName

/**
 * A team encryption key posted: the team's key id and the encrypted key, for the key set whose
 * public key it names (none: the poster's own).
 */
data class NewEncryptedEncryptionKey @JvmOverloads constructor(
    @SerializedName("team_key_id")
    val teamKeyId: Int,
    @SerializedName("encrypted_key")
    val encryptedKey: String,
    @SerializedName("public_key")
    val publicKey: String? = null,
)
