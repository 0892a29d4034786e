package com.server.auditor.ssh.client.synchronization.api.models.user

import com.google.gson.annotations.SerializedName

/** The channel server's client id, sent to get the tokens of this user's private channels. */
data class CentrifugoClientId(
    @SerializedName("client") val clientId: String,
)
