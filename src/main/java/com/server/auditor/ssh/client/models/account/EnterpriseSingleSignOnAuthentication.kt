package com.server.auditor.ssh.client.models.account

import kotlinx.parcelize.Parcelize

/** Enterprise SSO sign-in: the email and the token the company's identity domain issued. */
@Parcelize
data class EnterpriseSingleSignOnAuthentication(
    val email: String,
    val domainToken: String,
) : AuthenticationModel()
