// Stand-in for the company identity provider's login page of an enterprise SSO sign-in: there is no
// identity provider here, so the page answers at once with a domain token that the sign-in
// stand-in (signin.SignInServer) issues for the e-mail in the page's URL, or is cancelled when that
// e-mail has no account.
package com.server.auditor.ssh.client.navigation.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import signin.SignInServer

class EnterpriseSsoWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val token = intent.data?.getQueryParameter("email")?.let(SignInServer::issueSsoDomainToken)
        if (token == null) setResult(Activity.RESULT_CANCELED)
        else setResult(Activity.RESULT_OK, Intent().putExtra(DOMAIN_TOKEN_KEY, token))
        finish()
    }

    companion object {
        const val DOMAIN_TOKEN_KEY = "sso_domain_token"
    }
}
