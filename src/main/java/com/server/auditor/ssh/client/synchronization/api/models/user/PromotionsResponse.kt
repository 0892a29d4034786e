package com.server.auditor.ssh.client.synchronization.api.models.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** Whether promotions are shown to the account. */
@Parcelize
data class PromotionsResponse(
    @SerializedName("is_enabled") val isEnabled: Boolean,
) : Parcelable
