/*
 * Forwards a presenter's calls on the e-mail sign-in step to the attached views and records them
 * in a Moxy command queue. state keeps the newest command per tag and replays it to a view that
 * attaches later; once keeps a command only until a view has run it. The progress slot is shared
 * by loading, the form and the auth failure and cancel results.
 */
package com.server.auditor.ssh.client.contracts.account

import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state for [EmailAuthenticationView] on the e-mail sign-in step: the progress and the
 * e-mail error are kept for the next view that attaches; set-up, the challenge and navigation run
 * once.
 */
class SignInEnterEmailViewState : MvpViewState<EmailAuthenticationView>(), EmailAuthenticationView {

    private fun send(tag: String, strategy: Class<out StateStrategy>, call: (EmailAuthenticationView) -> Unit) {
        val command = object : ViewCommand<EmailAuthenticationView>(tag, strategy) {
            override fun apply(view: EmailAuthenticationView) = call(view)
        }
        // The command is queued before the view check, so nothing is lost while no view is
        // attached.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    private fun state(tag: String, call: (EmailAuthenticationView) -> Unit) =
        send(tag, AddToEndSingleTagStrategy::class.java, call)

    private fun once(tag: String, call: (EmailAuthenticationView) -> Unit) =
        send(tag, OneExecutionStateStrategy::class.java, call)

    /**
     * showEmailLoading, showEmailForm, onAuthFailed and onAuthCancelled all use "progress":
     * showEmailLoading then onAuthFailed replays only onAuthFailed.
     */
    override fun showEmailLoading() = state("progress") { it.showEmailLoading() }
    override fun showEmailForm() = state("progress") { it.showEmailForm() }
    override fun showEmailAuthentication(emailAuthentication: EmailAuthentication) =
        once("showEmailAuthentication") { it.showEmailAuthentication(emailAuthentication) }
    override fun showEmailAuthenticationDetails(emailAuthentication: EmailAuthentication) =
        once("showEmailAuthenticationDetails") { it.showEmailAuthenticationDetails(emailAuthentication) }
    override fun showNoEmailDialog() = once("showNoEmailDialog") { it.showNoEmailDialog() }
    /**
     * All four arguments are captured by the command and passed on unchanged when it runs.
     */
    override fun showEmailAuthenticationResult(
        resultCode: Int,
        emailAuthentication: EmailAuthentication,
        isShowProgress: Boolean,
        isClosableError: Boolean
    ) = once("showEmailAuthenticationResult") {
        it.showEmailAuthenticationResult(resultCode, emailAuthentication, isShowProgress, isClosableError)
    }
    /**
     * Kept under "error", so a re-created view shows the last auth error again; a null topic is
     * passed through.
     */
    override fun showAuthError(helpTopic: HelpTopic?) = state("error") { it.showAuthError(helpTopic) }
    override fun onEmailSent() = once("onEmailSent") { it.onEmailSent() }
    override fun onEmailVerified() = once("onEmailVerified") { it.onEmailVerified() }
    override fun onAuthFailed() = state("progress") { it.onAuthFailed() }
    override fun onAuthCancelled() = state("progress") { it.onAuthCancelled() }
    override fun onEmailUpdated() = once("onEmailUpdated") { it.onEmailUpdated() }
    override fun showSignInFailure() = once("showSignInFailure") { it.showSignInFailure() }
}
