package com.server.auditor.ssh.client.synchronization.api.models.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The account's trial: its dates, whether it runs now and whether it has been used. */
@Parcelize
data class TrialResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("end_date") val endDate: String?,
    @SerializedName("active") val active: Boolean,
    @SerializedName("used") val used: Boolean,
) : Parcelable
