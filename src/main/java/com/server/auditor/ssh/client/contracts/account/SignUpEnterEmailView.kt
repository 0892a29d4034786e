/*
 * Declares the commands the e-mail step's presenter sends to its screen; SignUpEnterEmailViewState
 * decides which of them a re-created screen sees again.
 */
package com.server.auditor.ssh.client.contracts.account

import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import moxy.MvpView

/**
 * The e-mail step of an e-mail sign-up. The presenter validates the typed e-mail, runs the
 * reCAPTCHA challenge through [showCaptchaChallenge] and asks the service about the e-mail; the
 * answer picks the next screen.
 */
interface SignUpEnterEmailView : MvpView {
    fun setupView()
    fun showInitialState()
    fun showLoading()
    fun hideProgress()
    fun showError(error: HelpTopic?)
    fun hideCaptcha()
    fun showCaptcha()
    fun showCaptchaChallenge()
    fun showSignUpFailure()
    fun navigateToPassword(authentication: EmailAuthentication)
    /**
     * Takes fromOnboarding before hasSubscription, while openNextScreen takes them the other way
     * round. Both are booleans, so a call with the two swapped still compiles.
     */
    fun openExistingAccountFlow(
        authentication: AuthenticationModel,
        source: Int,
        fromOnboarding: Boolean,
        hasSubscription: Boolean
    )
    fun openNewAccountFlow(authentication: AuthenticationModel)
    fun openNextScreen(source: Int, hasSubscription: Boolean, fromOnboarding: Boolean)
    fun finishSignUp()
}
