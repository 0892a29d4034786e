package com.server.auditor.ssh.client.synchronization.api.models.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** Which features the account's plan allows. */
@Parcelize
data class AuthorizedFeaturesResponse(
    @SerializedName("sso_enabled") val ssoEnabled: Boolean,
    @SerializedName("teams_enabled") val teamsEnabled: Boolean,
    @SerializedName("sftp_enabled") val sftpEnabled: Boolean,
    @SerializedName("snippets_enabled") val snippetsEnabled: Boolean,
    @SerializedName("port_forwarding_enabled") val portForwardingEnabled: Boolean,
    @SerializedName("key_agent_enabled") val keyAgentEnabled: Boolean,
) : Parcelable
