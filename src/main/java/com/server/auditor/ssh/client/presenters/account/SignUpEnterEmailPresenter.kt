/*
 * Drives the sign-up email screen. It keeps the latest trimmed email, validates it on submission
 * and passes it with an optional captcha token to EmailSignInUseCase. The use case reports back
 * through this presenter's override callbacks, which hide progress and move the view to password
 * entry, the existing or new account flow, an error or a failure state. The usual order is
 * setEmailInput, then onContinueClicked to show the captcha, then onCaptchaVerified to submit,
 * while submitCurrentEmail submits without a token. Each view command runs in presenterScope
 * coroutines tied to the presenter's lifetime.
 */
package com.server.auditor.ssh.client.presenters.account

import api.EmailApi
import app.di.ServiceLocator
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.account.SignUpEnterEmailView
import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.interactors.EmailValidationInteractor
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import kotlinx.coroutines.launch
import analytics.Analytics
import moxy.MvpPresenter
import moxy.presenterScope
import usecase.EmailSignInUseCase
import repository.SignUpRepository

/**
 * The source and the two flags are never read here, only passed unchanged to
 * openExistingAccountFlow and openNextScreen.
 */
class SignUpEnterEmailPresenter(
    private val source: Int,
    private val fromOnboarding: Boolean,
    private val hasSubscription: Boolean
) : MvpPresenter<SignUpEnterEmailView>(), EmailSignInUseCase.EmailSignInListener {

    private val settings = TermiusStorage.getInstance()
    private val purchaseManager = Analytics.getInstance()

    /**
     * Submissions read this field, not the text box, so it stays empty until setEmailInput has
     * run.
     */
    private var email: String = ""

    private val emailValidator = EmailValidationInteractor()

    /**
     * Passing this presenter as the listener is what routes sign-up results into the override
     * callbacks below.
     */
    private val emailSignUpInteractor = EmailSignInUseCase(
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

    fun showProgress() {
        presenterScope.launch {
            viewState.showLoading()
        }
    }

    fun submitCurrentEmail() {
        presenterScope.launch {
            submitEmail(email, captcha = null)
        }
    }

    /**
     * The validator's error goes to the view on every call, and only a valid result goes on to
     * sign-up.
     */
    private suspend fun submitEmail(email: String, captcha: String?) {
        val emailValidationResult = emailValidator.validate(email)
        viewState.showError(emailValidationResult.error)

        if (emailValidationResult.isValid) {
            viewState.hideCaptcha()
            viewState.showCaptcha()
            // Sign-up runs in its own child coroutine, so submitEmail returns at once and the
            // result arrives later through a listener callback.
            presenterScope.launch {
                emailSignUpInteractor.signUp(email, captcha)
            }
        }
    }

    override fun onError(error: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showError(HelpTopic.TextMessage(error))
        }
    }

    override fun onEmailAccepted(email: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.navigateToPassword(EmailAuthentication(email))
        }
    }

    /**
     * When isVerified is true the existing account flow opens with the source flags, otherwise the
     * new account flow opens. Both build EmailAuthentication from the presenter's stored email
     * field.
     */
    override fun onVerificationResult(isVerified: Boolean, email: String) {
        presenterScope.launch {
            viewState.hideProgress()
            if (isVerified) {
                viewState.openExistingAccountFlow(
                    authentication = EmailAuthentication(this@SignUpEnterEmailPresenter.email),
                    source = source,
                    fromOnboarding = fromOnboarding,
                    hasSubscription = hasSubscription
                )
            } else {
                viewState.openNewAccountFlow(
                    authentication = EmailAuthentication(this@SignUpEnterEmailPresenter.email)
                )
            }
        }
    }

    fun setEmailInput(rawEmail: String) {
        presenterScope.launch {
            email = rawEmail.trim()
            viewState.showError(null)
        }
    }

    /**
     * No validation happens here. The email is only submitted once onCaptchaVerified receives the
     * token.
     */
    fun onContinueClicked() {
        presenterScope.launch {
            viewState.hideCaptcha()
            viewState.showCaptchaChallenge()
        }
    }

    fun onCaptchaVerified(responseToken: String) {
        presenterScope.launch {
            submitEmail(email, responseToken)
        }
    }

    /**
     * setupView runs on every attach, while showInitialState runs only on the first attach.
     */
    override fun attachView(view: SignUpEnterEmailView) {
        super.attachView(view)
        viewState.setupView()
    }

    /**
     * The error text is ignored and a generic failure state is shown.
     */
    override fun onSignUpFailed(error: String) {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showSignUpFailure()
        }
    }

    fun openNextStep() {
        presenterScope.launch {
            viewState.openNextScreen(
                source = source,
                hasSubscription = hasSubscription,
                fromOnboarding = fromOnboarding
            )
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showInitialState()
    }

    /**
     * The connection-restored message is shown through the same slot that shows errors.
     */
    override fun onConnectionRestored() {
        presenterScope.launch {
            viewState.hideProgress()
            viewState.showError(
                HelpTopic.ResourceMessage(R.string.toast_internet_available)
            )
        }
    }

    /**
     * The welcome-flow flag and the "Free" subscription type are saved and the analytics event is
     * sent before finishSignUp closes the flow.
     */
    fun completeFreeSignUp() {
        presenterScope.launch {
            val sp = settings.getInsensitiveKeyValueRepository().edit()
            sp.putBoolean(WelcomeScreenPresenter.flowName, true)
            sp.apply()
            settings.setSubscriptionType("Free")
            purchaseManager.onFreeSignUp()
            viewState.finishSignUp()
        }
    }
}
