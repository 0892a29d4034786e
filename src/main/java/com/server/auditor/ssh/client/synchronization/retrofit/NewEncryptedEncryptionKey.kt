package com.server.auditor.ssh.client.synchronization.retrofit

import com.google.gson.annotations.SerializedName

/** A team encryption key posted for the first time: the team's key id and the encrypted key. */
data class NewEncryptedEncryptionKey(
    @SerializedName("team_key_id")
    val teamKeyId: Int,
    @SerializedName("encrypted_key")
    val encryptedKey: String,
)
