package com.server.auditor.ssh.client.synchronization.api.models.user

import com.google.gson.annotations.SerializedName

/** Publishes this device's public key to the account. */
data class StorePublicKeyRequestBody(
    @SerializedName("public_key")
    val publicKey: String
)
