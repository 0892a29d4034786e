/*
 * Google and Apple sign-ins share one sealed parent. Code that needs only the email and token can
 * take the parent, while a `when` tells the two providers apart.
 */
package com.server.auditor.ssh.client.models.account

import kotlinx.parcelize.Parcelize

/** Sign-in through a Firebase provider; the token is the one Firebase issued for the email. */
sealed class FirebaseSingleSignOnAuthentication : AuthenticationModel() {
    abstract val email: String
    abstract val firebaseToken: String
}

@Parcelize
data class GoogleSingleSignOnAuthentication(
    override val email: String,
    override val firebaseToken: String,
) : FirebaseSingleSignOnAuthentication()

@Parcelize
data class AppleSingleSignOnAuthentication(
    override val email: String,
    override val firebaseToken: String,
) : FirebaseSingleSignOnAuthentication()
