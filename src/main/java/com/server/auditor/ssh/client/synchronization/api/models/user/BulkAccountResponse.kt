package com.server.auditor.ssh.client.synchronization.api.models.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The account with its trial, student plan, personal and team subscriptions and team. */
@Parcelize
data class BulkAccountResponse(
    @SerializedName("trial") val trial: TrialResponse?,
    @SerializedName("student") val student: StudentResponse?,
    @SerializedName("personal_subscription") val personalSubscription: PersonalSubscriptionResponse?,
    @SerializedName("team_subscription") val teamSubscription: TeamSubscriptionResponse?,
    @SerializedName("account") val account: AccountResponse?,
    @SerializedName("team") val team: TeamResponse?,
) : Parcelable
