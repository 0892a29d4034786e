/*
 * Gson reads and writes each constant by its SerializedName, not its Kotlin name, so renaming a
 * constant leaves the wire value unchanged.
 */
package com.server.auditor.ssh.client.synchronization.api.models.user

import com.google.gson.annotations.SerializedName

/** What the user did at the end of the rate-us survey, as the answer sent to the server names it. */
enum class CustomerSurveyAction {
    @SerializedName("leave_review") LEAVE_REVIEW,
    @SerializedName("skip_review") SKIP_REVIEW,
    @SerializedName("dismiss_review") DISMISS_REVIEW,
    @SerializedName("send_feedback") SEND_FEEDBACK,
    @SerializedName("skip_feedback") SKIP_FEEDBACK,
}
