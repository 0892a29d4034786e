package com.server.auditor.ssh.client.synchronization.api.models.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The account's personal subscription: plan, price, billing dates and renewal. */
@Parcelize
data class PersonalSubscriptionResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("plan_name") val planName: String?,
    @SerializedName("plan_id") val planId: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("price") val price: Float,
    @SerializedName("currency") val currency: String?,
    @SerializedName("billing_cycle") val billingCycle: String?,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("next_billing_date") val nextBillingDate: String?,
    @SerializedName("current_period") val currentPeriod: CurrentPeriodResponse?,
    @SerializedName("trial_end_date") val trialEndDate: String?,
    @SerializedName("discount") val discount: Float,
    @SerializedName("is_renewal") val isRenewal: Boolean,
    @SerializedName("is_auto_renew") val isAutoRenew: Boolean,
) : Parcelable
