package com.server.auditor.ssh.client.synchronization.api.models.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The account's student plan. */
@Parcelize
data class StudentResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("school") val school: String?,
    @SerializedName("verified") val verified: Boolean,
) : Parcelable
