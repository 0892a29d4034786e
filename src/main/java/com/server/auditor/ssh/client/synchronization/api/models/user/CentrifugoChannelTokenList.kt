/*
 * Holds the parsed "channels" array; each entry pairs a channel name with the token for
 * subscribing to it.
 */
package com.server.auditor.ssh.client.synchronization.api.models.user

import com.google.gson.annotations.SerializedName

/** The subscription tokens of this user's private sync channels. */
data class CentrifugoChannelTokenList(
    @SerializedName("channels") val channels: List<CentrifugoChannelToken>,
)

data class CentrifugoChannelToken(
    @SerializedName("channel") val channel: String,
    @SerializedName("token") val token: String,
)
