package com.server.auditor.ssh.client.models.account

import kotlinx.parcelize.Parcelize

/** Email sign-in; otpToken is the two-factor code, securityToken the sign-up check token. */
@Parcelize
data class EmailAuthentication(
    val email: String,
    val otpToken: String? = null,
    val securityToken: SecurityToken? = null,
) : AuthenticationModel()
