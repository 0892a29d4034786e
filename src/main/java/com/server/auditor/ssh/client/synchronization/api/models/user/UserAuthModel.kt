package com.server.auditor.ssh.client.synchronization.api.models.user

import com.google.gson.annotations.SerializedName

/** The REST login request: username, Base64 password and the optional one-time and Firebase tokens. */
data class UserAuthModel(
    @SerializedName("username") val login: String,
    @SerializedName("password") val password: String?,
    @SerializedName("authy_token") val otp: String?,
    @SerializedName("firebase_token") val firebaseToken: String?,
)
