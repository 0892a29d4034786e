package com.server.auditor.ssh.client.synchronization.api.models.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A billing period's start and end dates. */
@Parcelize
data class CurrentPeriodResponse(
    @SerializedName("start") val start: String?,
    @SerializedName("end") val end: String?,
) : Parcelable
