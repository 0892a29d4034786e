/*
 * Runs the sign-in chooser screen by turning user actions and sign-in transfer callbacks into
 * commands on its SingleSignOnView. Google and Apple tokens are each wrapped in an authentication
 * object and passed to doFirebaseSignIn. That method waits for the repository result, sends one
 * matching view command and then goes to the account list. Each public action and callback runs
 * its commands in a coroutine launched on presenterScope.
 */
package com.server.auditor.ssh.client.presenters.account

import analytics.Analytics
import android.content.Intent
import api.SignInApi
import com.server.auditor.ssh.client.contracts.account.SingleSignOnView
import com.server.auditor.ssh.client.models.account.AppleSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.GoogleSingleSignOnAuthentication
import app.di.ServiceLocator
import sso.TransferCallbacks
import kotlinx.coroutines.launch
import login.EntityRepository
import moxy.MvpPresenter
import moxy.presenterScope

/**
 * The three constructor values are never changed here; they are only forwarded to the view.
 */
class SignInChooserPresenter(
    private val requestCode: Int,
    private val allowSkip: Boolean,
    private val syncEnabled: Boolean
) : MvpPresenter<SingleSignOnView>(), TransferCallbacks.Listener {

    private val sessionManager = Analytics.getInstance()
    /**
     * Built at construction from ServiceLocator.INSTANCE, so that locator's values are read as
     * soon as the presenter is created.
     */
    private val signInInteractor = EntityRepository(
        SignInApi(
            ServiceLocator.INSTANCE.apiKeyHolder,
            ServiceLocator.INSTANCE.fixedPoolDispatcher,
            ServiceLocator.INSTANCE.gson
        )
    )

    /**
     * Runs on the first view attach only, showing the loading state and reporting the screen once.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showSsoLoading()
        sessionManager.reportSignInChooserScreen()
    }

    /**
     * Sends only firebaseToken to the server, but passes the whole authentication object back to
     * the view on Success or AuthenticationReceived.
     */
    private suspend fun doFirebaseSignIn(authentication: FirebaseSingleSignOnAuthentication) {
        viewState.showSsoSuccess()
        when (val result = signInInteractor.signIn(authentication.firebaseToken)) {
            EntityRepository.AuthResult.Success -> viewState.onSingleSignOnSuccess(requestCode, authentication, syncEnabled, allowSkip)
            is EntityRepository.AuthResult.AuthenticationReceived -> viewState.onAuthenticationReceived(authentication)
            is EntityRepository.AuthResult.Message -> viewState.showSsoMessage(result.message)
            is EntityRepository.AuthResult.ErrorCode -> viewState.showSsoErrorCode(result.code)
            EntityRepository.AuthResult.Idle -> viewState.hideAccountLinkPrompt()
        }
        // Runs after every result branch, so the view always gets the outcome command before
        // navigating.
        viewState.navigateToAccountList()
    }

    /**
     * Each transfer callback navigates to the account list first, then shows its prompt or text on
     * that screen.
     */
    override fun onAccountLinkRequired() {
        presenterScope.launch {
            viewState.navigateToAccountList()
            viewState.showAccountLinkPrompt()
        }
    }

    override fun onSignInError(message: String) {
        presenterScope.launch {
            viewState.navigateToAccountList()
            viewState.showSsoError(message)
        }
    }

    override fun onSignInMessage(error: String) {
        presenterScope.launch {
            viewState.navigateToAccountList()
            viewState.showSsoMessage(error)
        }
    }

    override fun onNavigateToAccounts() {
        presenterScope.launch {
            viewState.navigateToAccountList()
        }
    }

    /**
     * The Google path resets the SSO state and sends onSignInCancelled before the sign-in request
     * is made.
     */
    override fun onGoogleToken(token: String, email: String) {
        presenterScope.launch {
            viewState.resetSsoState()
            viewState.onSignInCancelled()
            val authentication = GoogleSingleSignOnAuthentication(email, token)
            doFirebaseSignIn(authentication)
        }
    }

    /**
     * Same as the Google path, but without resetSsoState.
     */
    fun signInWithApple(token: String, email: String) {
        presenterScope.launch {
            viewState.onSignInCancelled()
            val authentication = AppleSingleSignOnAuthentication(email, token)
            doFirebaseSignIn(authentication)
        }
    }

    fun signOut() {
        presenterScope.launch {
            sessionManager.signOut()
            viewState.retrySsoSignIn()
        }
    }

    /**
     * The intent, which may be null, goes straight to the view.
     */
    fun handleActivityResult(intent: Intent?) {
        presenterScope.launch {
            viewState.showSsoSuccess()
            viewState.startSignInIntent(intent)
        }
    }

    fun showSignInOptions() {
        presenterScope.launch {
            // Argument order here is requestCode, allowSkip, syncEnabled; the success call in
            // doFirebaseSignIn passes syncEnabled before allowSkip.
            viewState.onSignInFailed(requestCode, allowSkip, syncEnabled)
        }
    }

    fun onRetryClicked() {
        presenterScope.launch {
            viewState.dismissSsoDialog()
        }
    }

    fun onSignUpClicked() {
        presenterScope.launch {
            viewState.onSignInStarted()
        }
    }

    fun onCancelClicked() {
        presenterScope.launch {
            viewState.hideSsoLoading()
        }
    }

    fun showAccountSetup() {
        presenterScope.launch {
            viewState.onSingleSignOnResult(requestCode, allowSkip, syncEnabled)
        }
    }

    fun showSignInError(error: String) {
        presenterScope.launch {
            viewState.showSsoMessage(error)
        }
    }
}
