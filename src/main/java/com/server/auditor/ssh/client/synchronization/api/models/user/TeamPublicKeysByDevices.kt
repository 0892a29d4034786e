package com.server.auditor.ssh.client.synchronization.api.models.user

import com.google.gson.annotations.SerializedName

/** The public keys the team's devices have published, by device. */
data class TeamPublicKeysByDevices(
    @SerializedName("keys")
    val keys: Map<String, String>
)
