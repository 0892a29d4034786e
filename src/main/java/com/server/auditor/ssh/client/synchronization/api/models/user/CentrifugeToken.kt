package com.server.auditor.ssh.client.synchronization.api.models.user

import com.google.gson.annotations.SerializedName

/** The connection token for the real-time sync channel server. */
data class CentrifugeToken(
    @SerializedName("token") val token: String,
)
