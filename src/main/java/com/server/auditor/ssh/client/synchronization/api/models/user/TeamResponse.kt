package com.server.auditor.ssh.client.synchronization.api.models.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The team the account belongs to and the account's role in it. */
@Parcelize
data class TeamResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("owner_id") val ownerId: Int,
    @SerializedName("description") val description: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("role") val role: String?,
    @SerializedName("size") val size: Int,
    @SerializedName("updated_at") val updatedAt: String?,
    @SerializedName("status") val status: String?,
) : Parcelable {
    /** The signed-in user owns the team. */
    val isOwner: Boolean
        get() = role == "owner"
}
