/*
 * Passes a presenter's calls on the enterprise single sign-on screen to the attached views and
 * records them in the Moxy command queue. state keeps the last command per tag for a view that
 * attaches later, and once keeps a command only until some view has run it. Related calls share a
 * tag, so the replayed state holds only the newest of them.
 */
package com.server.auditor.ssh.client.contracts.account

import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.models.account.EnterpriseSingleSignOnAuthentication
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state for [EnterpriseSingleSignOnView]: the progress, the hint and the errors are kept
 * for the next view that attaches; the login page, navigation and messages run once.
 */
class EnterpriseSingleSignOnViewState : MvpViewState<EnterpriseSingleSignOnView>(), EnterpriseSingleSignOnView {

    private fun send(tag: String, strategy: Class<out StateStrategy>, call: (EnterpriseSingleSignOnView) -> Unit) {
        val command = object : ViewCommand<EnterpriseSingleSignOnView>(tag, strategy) {
            override fun apply(view: EnterpriseSingleSignOnView) = call(view)
        }
        // The command is queued first; with no view attached the call waits in the queue.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    private fun state(tag: String, call: (EnterpriseSingleSignOnView) -> Unit) =
        send(tag, AddToEndSingleTagStrategy::class.java, call)

    private fun once(tag: String, call: (EnterpriseSingleSignOnView) -> Unit) =
        send(tag, OneExecutionStateStrategy::class.java, call)

    override fun showHelpTopic(helpTopic: HelpTopic) = once("showHelpTopic") { it.showHelpTopic(helpTopic) }
    override fun showSsoAuthentication(authentication: EnterpriseSingleSignOnAuthentication) =
        once("showSsoAuthentication") { it.showSsoAuthentication(authentication) }
    /**
     * showEmailError and clearErrors share "error", so clearing replaces the queued error:
     * showEmailError then clearErrors replays only clearErrors.
     */
    override fun showEmailError(errorMessage: String) = state("error") { it.showEmailError(errorMessage) }
    override fun navigateBack() = once("navigateBack") { it.navigateBack() }
    override fun showSsoUrlError(errorMessage: String) = once("showSsoUrlError") { it.showSsoUrlError(errorMessage) }
    /**
     * Four calls share "progress" (showProgressDialog, hideProgressDialog, showSsoSuccess and
     * showLoading), and the last of them wins on replay.
     */
    override fun showProgressDialog() = state("progress") { it.showProgressDialog() }
    override fun hideProgressDialog() = state("progress") { it.hideProgressDialog() }
    override fun openSsoLoginPage() = once("openSsoLoginPage") { it.openSsoLoginPage() }
    /**
     * showSsoHint and hideSsoHint share "hint", so only the later one is replayed.
     */
    override fun showSsoHint() = state("hint") { it.showSsoHint() }
    override fun showSsoSuccess() = state("progress") { it.showSsoSuccess() }
    override fun hideSsoHint() = state("hint") { it.hideSsoHint() }
    override fun showEmailCheckResult(callingScreen: String) =
        once("showEmailCheckResult") { it.showEmailCheckResult(callingScreen) }
    override fun showLoading() = state("progress") { it.showLoading() }
    override fun showErrorMessage(errorMessage: Int) = once("showErrorMessage") { it.showErrorMessage(errorMessage) }
    override fun clearErrors() = state("error") { it.clearErrors() }
}
