/*
 * Forwards a presenter's calls on the unlock-vault screen to the attached views and records them
 * in a Moxy command queue. Calls go through send by way of state or once: state keeps the newest
 * command per tag for replay to a view that attaches later, and once keeps a command only until a
 * view has run it. Most tags match their method, so each kept value is replaced only by that
 * method's next call.
 */
package com.server.auditor.ssh.client.contracts.account

import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state for [AuthView] on the unlock-vault screen: the form's setup, its button, the
 * field error and the processing dialog are kept for the next view that attaches; navigation and
 * messages run once.
 */
class AuthViewState : MvpViewState<AuthView>(), AuthView {

    private fun send(tag: String, strategy: Class<out StateStrategy>, call: (AuthView) -> Unit) {
        val command = object : ViewCommand<AuthView>(tag, strategy) {
            override fun apply(view: AuthView) = call(view)
        }
        // The command is queued before the check for views, so a call made with no view attached
        // still reaches the next view.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    /**
     * Earlier commands with the same tag are dropped when this one is queued.
     */
    private fun state(tag: String, call: (AuthView) -> Unit) =
        send(tag, AddToEndSingleTagStrategy::class.java, call)

    /**
     * Removed from the queue after a view has applied it.
     */
    private fun once(tag: String, call: (AuthView) -> Unit) =
        send(tag, OneExecutionStateStrategy::class.java, call)

    override fun showUsernameError(error: String) = state("showUsernameError") { it.showUsernameError(error) }
    override fun showPasswordScreen() = once("showPasswordScreen") { it.showPasswordScreen() }
    override fun setSubmitEnabled(enabled: Boolean) = state("setSubmitEnabled") { it.setSubmitEnabled(enabled) }
    /**
     * Kept, so a re-created view shows the help dialog again with the same topic, null included.
     */
    override fun showHelpDialog(helpTopic: HelpTopic?) = state("showHelpDialog") { it.showHelpDialog(helpTopic) }
    override fun setProgressVisible(visible: Boolean) = state("setProgressVisible") { it.setProgressVisible(visible) }
    override fun showLoading() = state("showLoading") { it.showLoading() }
    /**
     * The auth response is captured in the command and handed to the view once.
     */
    override fun onAuthSuccess(authResponseModel: AuthResponseModel) =
        once("onAuthSuccess") { it.onAuthSuccess(authResponseModel) }
    override fun hideLoading() = once("hideLoading") { it.hideLoading() }
    override fun setLoginButtonEnabled(enabled: Boolean) =
        state("setLoginButtonEnabled") { it.setLoginButtonEnabled(enabled) }
    override fun showSuccessMessage(message: String) = once("showSuccessMessage") { it.showSuccessMessage(message) }
    /**
     * showEmailConfirmation and showSignUpScreen share "processing", so calling one after the
     * other leaves only the later one in the queue.
     */
    override fun showEmailConfirmation() = state("processing") { it.showEmailConfirmation() }
    override fun showSignUpScreen() = state("processing") { it.showSignUpScreen() }
    override fun showFinish() = once("showFinish") { it.showFinish() }
    override fun showRetry() = once("showRetry") { it.showRetry() }
    override fun showWelcome() = once("showWelcome") { it.showWelcome() }
    override fun showTerms() = once("showTerms") { it.showTerms() }
    override fun showError(errorMessage: String) = once("showError") { it.showError(errorMessage) }
    override fun showNextStep() = once("showNextStep") { it.showNextStep() }
    override fun onEmailAuthenticated(emailAuthentication: EmailAuthentication, username: String) =
        once("onEmailAuthenticated") { it.onEmailAuthenticated(emailAuthentication, username) }
    override fun showConnectionError() = once("showConnectionError") { it.showConnectionError() }
    override fun showTitleRes(titleId: Int?) = once("showTitleRes") { it.showTitleRes(titleId) }
    override fun closeScreen() = once("closeScreen") { it.closeScreen() }
}
