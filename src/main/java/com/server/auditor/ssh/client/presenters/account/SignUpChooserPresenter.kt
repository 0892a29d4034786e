/*
 * Turns the chooser's clicks and the sign-in helpers' answers into view calls, each launched on
 * presenterScope. The three constructor values pass unchanged into the navigation calls. Google
 * tokens and Apple results are wrapped as single sign-on authentications and sent through signUp.
 * Every TransferCallbacks answer begins with showLinkAccounts. Skipping onboarding also marks the
 * welcome screen as completed in shared preferences.
 */
package com.server.auditor.ssh.client.presenters.account

import android.content.Intent
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.account.SingleSignOnView2
import com.server.auditor.ssh.client.models.account.AppleSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.GoogleSingleSignOnAuthentication
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import sso.TransferCallbacks

/**
 * The sign-up chooser: sign up with Google, Apple or an e-mail, go to sign-in, or skip the
 * onboarding. [action] is the feature that led here (124: a team vault), [isOnboarding] says the
 * chooser ends the first-start carousel. The screen's view calls carry out each choice.
 */
class SignUpChooserPresenter(
    private val action: Int,
    private val isSkipAvailable: Boolean,
    private val isOnboarding: Boolean,
) : MvpPresenter<SingleSignOnView2>(), TransferCallbacks.Listener {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.onSignInStarted()
        // The loading flag follows isOnboarding, and action goes to the view unchanged.
        viewState.setLoadingVisible(isOnboarding)
        viewState.showErrorMessage(action)
    }

    fun onActionBarBackButtonClicked() = presenterScope.launch { viewState.showSignInProgress() }

    fun onBackPressed() = presenterScope.launch {
        // Two view calls in a fixed order: cancelled first, then succeeded.
        viewState.onSignInCancelled()
        viewState.onSignInSucceeded()
    }

    fun onSignInClicked() = presenterScope.launch {
        // The argument order here is action, isOnboarding, isSkipAvailable, while
        // showProgressState takes the skip flag before the onboarding flag; swapping them would
        // cross the two flags.
        viewState.showStatus(action, isOnboarding, isSkipAvailable)
    }

    fun onContinueWithGoogleClicked() = presenterScope.launch { viewState.clearForm() }

    fun onContinueWithAppleClicked() = presenterScope.launch { viewState.showTermsDialog() }

    fun onContinueWithEmailClicked() = presenterScope.launch {
        viewState.showProgressState(action, isSkipAvailable, isOnboarding)
    }

    fun onSkipOnboardingClicked() = presenterScope.launch {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the flag is already readable when the view call below runs.
        TermiusStorage.getInstance().preferences.edit()
            .putBoolean(WelcomeScreenPresenter.WELCOME_SCREEN_COMPLETED, true)
            .apply()
        // Ends with the same view call as the action-bar back button.
        viewState.showSignInProgress()
    }

    fun onTermsOfServiceClicked() = presenterScope.launch { viewState.hideKeyboard() }

    fun onPrivacyPolicyClicked() = presenterScope.launch { viewState.showRetry() }

    /** The Google sign-in screen's answer: the helper reads it while the processing dialog shows. */
    fun onGoogleSignInResult(data: Intent?) = presenterScope.launch {
        // onSignInFailed always runs first. A null result then falls back to showLinkAccounts, the
        // same call the TransferCallbacks answers begin with.
        viewState.onSignInFailed()
        data?.let { viewState.launchIntent(it) } ?: viewState.showLinkAccounts()
    }

    fun onAppleSsoFailed(message: String) = presenterScope.launch { viewState.showPrompt(message) }

    fun onAppleSsoSucceeded(firebaseToken: String, email: String) = presenterScope.launch {
        // The Apple result is wrapped with the e-mail first and the Firebase token second.
        signUp(AppleSingleSignOnAuthentication(email, firebaseToken))
    }

    /** A new account sets its password next. */
    private fun signUp(authentication: FirebaseSingleSignOnAuthentication) {
        // Called only from inside launched coroutines, so it runs in presenterScope without
        // launching one itself.
        viewState.showSingleSignOnResult(action, authentication, isSkipAvailable, isOnboarding)
    }

    override fun onGoogleToken(token: String, email: String) {
        presenterScope.launch {
            // showLinkAccounts comes before signUp, so the Google path opens with the same call as
            // every other callback here.
            viewState.showLinkAccounts()
            signUp(GoogleSingleSignOnAuthentication(email, token))
        }
    }

    /** The account exists already: it signs in instead. */
    override fun onAccountLinkRequired() = onNavigateToAccounts()

    override fun onSignInError(message: String) {
        presenterScope.launch {
            viewState.showLinkAccounts()
            // Errors go to showPrompt, the same call used for Apple failures, while plain messages
            // go to showToast.
            viewState.showPrompt(message)
        }
    }

    override fun onSignInMessage(error: String) {
        presenterScope.launch {
            viewState.showLinkAccounts()
            viewState.showToast(error)
        }
    }

    override fun onNavigateToAccounts() {
        presenterScope.launch {
            viewState.showLinkAccounts()
            // Same navigation call and argument order as onSignInClicked, preceded by
            // showLinkAccounts.
            viewState.showStatus(action, isOnboarding, isSkipAvailable)
        }
    }
}
