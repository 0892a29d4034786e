/*
 * Wraps each SignUpEnterEmailView call in a moxy command and delivers it to the attached views.
 * Calls made through state keep the newest command per tag and are replayed to every view that
 * attaches later. Calls made through once wait in the queue only until they have run. The shared
 * send helper queues before it delivers, so calls made while no view is attached are not lost.
 */
package com.server.auditor.ssh.client.contracts.account

import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state for [SignUpEnterEmailView]: the progress and the e-mail error are kept for the
 * next view that attaches; set-up, the challenge and navigation run once.
 */
class SignUpEnterEmailViewState : MvpViewState<SignUpEnterEmailView>(), SignUpEnterEmailView {

    /**
     * Queues the command before checking for views. With none attached it returns before
     * afterApply, so a run-once command stays queued for the next view.
     */
    private fun send(tag: String, strategy: Class<out StateStrategy>, call: (SignUpEnterEmailView) -> Unit) {
        val command = object : ViewCommand<SignUpEnterEmailView>(tag, strategy) {
            override fun apply(view: SignUpEnterEmailView) = call(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    private fun state(tag: String, call: (SignUpEnterEmailView) -> Unit) =
        send(tag, AddToEndSingleTagStrategy::class.java, call)

    private fun once(tag: String, call: (SignUpEnterEmailView) -> Unit) =
        send(tag, OneExecutionStateStrategy::class.java, call)

    override fun setupView() = once("setupView") { it.setupView() }
    override fun showInitialState() = once("showInitialState") { it.showInitialState() }
    /**
     * showLoading, hideProgress and showCaptcha share the progress tag, so only the latest of the
     * three survives. For example, showLoading followed by showCaptcha replays just showCaptcha.
     */
    override fun showLoading() = state("progress") { it.showLoading() }
    override fun hideProgress() = state("progress") { it.hideProgress() }
    /**
     * A null error is queued under the error tag as well and replaces any earlier error command.
     */
    override fun showError(error: HelpTopic?) = state("error") { it.showError(error) }
    override fun hideCaptcha() = once("hideCaptcha") { it.hideCaptcha() }
    override fun showCaptcha() = state("progress") { it.showCaptcha() }
    override fun showCaptchaChallenge() = once("showCaptchaChallenge") { it.showCaptchaChallenge() }
    override fun showSignUpFailure() = once("showSignUpFailure") { it.showSignUpFailure() }
    override fun navigateToPassword(authentication: EmailAuthentication) =
        once("navigateToPassword") { it.navigateToPassword(authentication) }
    override fun openExistingAccountFlow(
        authentication: AuthenticationModel,
        source: Int,
        fromOnboarding: Boolean,
        hasSubscription: Boolean
    ) = once("openExistingAccountFlow") {
        it.openExistingAccountFlow(authentication, source, fromOnboarding, hasSubscription)
    }
    override fun openNewAccountFlow(authentication: AuthenticationModel) =
        once("openNewAccountFlow") { it.openNewAccountFlow(authentication) }
    override fun openNextScreen(source: Int, hasSubscription: Boolean, fromOnboarding: Boolean) =
        once("openNextScreen") { it.openNextScreen(source, hasSubscription, fromOnboarding) }
    override fun finishSignUp() = once("finishSignUp") { it.finishSignUp() }
}
