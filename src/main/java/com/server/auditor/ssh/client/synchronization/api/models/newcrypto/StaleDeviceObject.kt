package com.server.auditor.ssh.client.synchronization.api.models.newcrypto

import com.google.gson.annotations.SerializedName

/** A device of the account whose app is too old for the new encryption scheme. */
data class StaleDeviceObject(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String?,
)
