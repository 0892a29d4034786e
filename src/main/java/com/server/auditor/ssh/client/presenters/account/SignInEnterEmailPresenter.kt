/*
 * Drives the email step of sign-in by keeping the trimmed email the user typed, checking it, and
 * handing it to an EmailSignInUseCase. Sending happens when a response token arrives or on a
 * retry. Both paths read the stored email, validate it, and launch the sign-up in the presenter's
 * scope. The use case reports back through the listener methods, which bring back the email form
 * and then show the outcome.
 */
package com.server.auditor.ssh.client.presenters.account

import api.EmailApi
import app.di.ServiceLocator
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.account.EmailAuthenticationView
import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.interactors.EmailValidationInteractor
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import usecase.EmailSignInUseCase
import repository.SignUpRepository

class SignInEnterEmailPresenter(
    private val requestCode: Int,
    private val isSkipEnabled: Boolean,
    private val isNewAccount: Boolean
) : MvpPresenter<EmailAuthenticationView>(), EmailSignInUseCase.EmailSignInListener {

    /**
     * The presenter passes itself as the listener, so every result of signUp arrives through the
     * override methods below rather than as a return value.
     */
    private val signInUseCase: EmailSignInUseCase = EmailSignInUseCase(
        service = EmailApi(
            apiKeyHolder = ServiceLocator.INSTANCE.getApiKeyHolder(),
            dispatcherProvider = ServiceLocator.INSTANCE.getFixedPoolDispatcher(),
            jsonProvider = ServiceLocator.INSTANCE.getGson()
        ),
        signUpRepository = SignUpRepository(
            apiKeyHolder = ServiceLocator.INSTANCE.getApiKeyHolder(),
            dispatcherProvider = ServiceLocator.INSTANCE.getFixedPoolDispatcher(),
            jsonProvider = ServiceLocator.INSTANCE.getGson()
        ),
        emailSignInListener = this
    )

    private val emailValidator = EmailValidationInteractor()

    /**
     * Only onEmailChanged writes this field, and it stores the value trimmed; both send paths read
     * it instead of taking the text from the view.
     */
    private var email = ""

    /**
     * Validates the email and, if it is valid, starts the sign-in with the optional response token
     */
    private suspend fun validateEmailAndSend(email: String, token: String?) {
        val validationResult = emailValidator.validate(email)

        // This runs before the validity check, so each attempt replaces any earlier message with
        // the latest validation's error.
        viewState.showAuthError(validationResult.error)

        if (!validationResult.isValid)
            return

        viewState.showNoEmailDialog()
        viewState.onAuthCancelled()

        // The request runs in its own coroutine, so this method returns without waiting; success
        // or failure comes later through the listener callbacks.
        presenterScope.launch { signInUseCase.signUp(email, token) }
    }

    override fun onError(error: String) {
        presenterScope.launch {
            viewState.showEmailForm()
            viewState.showAuthError(HelpTopic.TextMessage(error))
        }
    }

    override fun onEmailAccepted(email: String) {
        presenterScope.launch {
            viewState.showEmailForm()
            viewState.showEmailAuthentication(EmailAuthentication(email))
        }
    }

    override fun onVerificationResult(isExists: Boolean, email: String) {
        presenterScope.launch {
            viewState.showEmailForm()

            viewState.run {
                if (isExists) {
                    showEmailAuthenticationResult(
                        requestCode,
                        EmailAuthentication(this@SignInEnterEmailPresenter.email),
                        isNewAccount,
                        isSkipEnabled
                    )
                } else {
                    showEmailAuthenticationDetails(EmailAuthentication(this@SignInEnterEmailPresenter.email))
                }
            }
        }
    }

    /**
     * This fires on every attach, including reattaches after recreation, unlike onFirstViewAttach,
     * which runs once per presenter.
     */
    override fun attachView(view: EmailAuthenticationView?) {
        super.attachView(view)
        viewState.onEmailUpdated()
    }

    fun onContinueClicked() {
        presenterScope.launch { viewState.onEmailSent() }
    }

    fun retryWithStoredEmail() {
        // A retry sends no response token, unlike onResponseTokenReceived.
        presenterScope.launch { validateEmailAndSend(email, null) }
    }

    override fun onConnectionRestored() {
        presenterScope.launch {
            viewState.showEmailForm()
            viewState.showAuthError(HelpTopic.ResourceMessage(R.string.toast_internet_available))
        }
    }

    fun onEmailChanged(rawEmail: String) {
        presenterScope.launch {
            this@SignInEnterEmailPresenter.email = rawEmail.trim()
            // Any shown error is cleared on each edit so that a stale message does not stay while
            // the user types.
            viewState.showAuthError(null)
        }
    }

    fun onValidationStarted() {
        presenterScope.launch {
            viewState.showNoEmailDialog()
            viewState.onAuthFailed()
        }
    }

    fun onResponseTokenReceived(responseToken: String) {
        presenterScope.launch { validateEmailAndSend(email, responseToken) }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // This runs only on the first attach; later attaches get onEmailUpdated from attachView.
        viewState.onEmailVerified()
    }

    override fun onSignUpFailed(error: String) {
        presenterScope.launch {
            viewState.showEmailForm()
            viewState.showSignInFailure()
        }
    }
}
