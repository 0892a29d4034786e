package com.server.auditor.ssh.client.synchronization.api.models.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The names of the features the server has switched on for the account. */
@Parcelize
data class FeatureTogglesResponse(
    @SerializedName("feature_toggles") val featureToggles: List<String>,
) : Parcelable
