package com.server.auditor.ssh.client.synchronization.api.models.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The signed-in user's account. */
@Parcelize
data class AccountResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("team_id") val teamId: Int?,
    @SerializedName("email") val email: String?,
    @SerializedName("team") val team: Boolean,
    @SerializedName("active") val active: Boolean,
    @SerializedName("verified") val verified: Boolean,
    @SerializedName("two_factor_enabled") val twoFactorEnabled: Boolean,
    @SerializedName("blocked") val blocked: Boolean,
    @SerializedName("feature_toggles") val featureToggles: FeatureTogglesResponse?,
    @SerializedName("authorized_features") val authorizedFeatures: AuthorizedFeaturesResponse?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    @SerializedName("period_info") val periodInfo: CurrentPeriodResponse?,
    @SerializedName("language") val language: String?,
    @SerializedName("timezone") val timezone: String?,
    @SerializedName("company_name") val companyName: String?,
    @SerializedName("payment_status") val paymentStatus: String?,
    @SerializedName("is_paid") val isPaid: Boolean,
    @SerializedName("promotions") val promotions: PromotionsResponse?,
) : Parcelable
