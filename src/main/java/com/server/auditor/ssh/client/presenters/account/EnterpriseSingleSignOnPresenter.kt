/*
 * Asks the service for the SSO login URL of the current e-mail on presenterScope. The HTTP outcome
 * is sorted into opening the page, an e-mail refusal or a generic error, and the URL is kept for
 * the view to read. The login page's answer then becomes an authentication object built from the
 * e-mail held at that moment.
 */
package com.server.auditor.ssh.client.presenters.account

import api.EmailApi
import app.di.ServiceLocator
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.account.EnterpriseSingleSignOnView
import com.server.auditor.ssh.client.models.account.EnterpriseSingleSignOnAuthentication
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import okhttp3.ResponseBody
import java.io.IOException

/**
 * The e-mail step of an enterprise SSO sign-in: the service gives the login page of the e-mail's
 * domain (or refuses an e-mail whose domain has no SSO), the page gives a domain token, and the
 * account is unlocked with the e-mail and that token.
 */
class EnterpriseSingleSignOnPresenter(private var email: String) : MvpPresenter<EnterpriseSingleSignOnView>() {

    private val gson = ServiceLocator.INSTANCE.getGson()
    private val emailApi = EmailApi(
        apiKeyHolder = ServiceLocator.INSTANCE.getApiKeyHolder(),
        dispatcherProvider = ServiceLocator.INSTANCE.getFixedPoolDispatcher(),
        jsonProvider = gson
    )

    /** The login page the service gave for the e-mail. */
    var ssoLoginUrl: String? = null
        private set

    fun onEmailChanged(rawEmail: String) {
        email = rawEmail.trim()
        viewState.clearErrors()
    }

    fun onContinueClicked() {
        presenterScope.launch {
            viewState.clearErrors()
            viewState.showProgressDialog()
            val response = try {
                emailApi.getSsoLoginUrl(email)
            } catch (e: IOException) {
                null
            }
            viewState.hideProgressDialog()
            // The success body and the error body are parsed the same way. A body that is not a
            // JSON object, or that fails to parse, yields null.
            val json = response?.let { parse(if (it.isSuccessful) it.body() else it.errorBody()) }
            // Non-primitive fields are skipped, so asString is never called on an object, an array
            // or a JSON null.
            val url = json?.get("login_url")?.takeIf { it.isJsonPrimitive }?.asString
            val refusal = json?.get("detail")?.takeIf { it.isJsonPrimitive }?.asString
            // For example, a 200 with login_url opens the page, and a 400 with detail shows that
            // text on the e-mail field. A 200 without login_url, a 400 without detail, a 500 and
            // no response all show the generic error.
            when {
                response?.isSuccessful == true && url != null -> {
                    // Set before openSsoLoginPage, so the value is in place when the view reads
                    // it.
                    ssoLoginUrl = url
                    viewState.openSsoLoginPage()
                }
                response?.code() == 400 && refusal != null -> viewState.showEmailError(refusal)
                else -> viewState.showErrorMessage(R.string.login_registration_unexpected_error)
            }
        }
    }

    /** The login page's answer: the domain token, or null with the message to show. */
    fun onSsoLoginPageAnswered(domainToken: String?, failure: String) {
        presenterScope.launch {
            // A null, empty or whitespace-only token counts as failure. Otherwise the current
            // e-mail and the token are passed on together.
            if (domainToken.isNullOrBlank()) viewState.showSsoUrlError(failure)
            else viewState.showSsoAuthentication(EnterpriseSingleSignOnAuthentication(email, domainToken))
        }
    }

    fun onBackClicked() {
        presenterScope.launch { viewState.navigateBack() }
    }

    private fun parse(body: ResponseBody?): JsonObject? = try {
        body?.string()?.let { gson.fromJson(it, JsonObject::class.java) }
    } catch (e: JsonParseException) {
        null
    }
}
