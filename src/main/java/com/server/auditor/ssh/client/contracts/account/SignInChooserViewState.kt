/*
 * Forwards a presenter's calls on the sign-in chooser to the attached views and records each as a
 * Moxy command, so a view that attaches later is brought up to date. All methods use send through
 * state or once. Only the loading slot and the account link prompt are kept, each show and hide
 * pair sharing one tag. Sign-in intents, results, errors and navigation run once, so a re-created
 * view does not repeat them after delivery.
 */
package com.server.auditor.ssh.client.contracts.account

import android.content.Intent
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state for [SingleSignOnView] on the sign-in chooser: the loading state and the account
 * link prompt are kept for the next view that attaches; results, navigation and messages run once.
 */
class SignInChooserViewState : MvpViewState<SingleSignOnView>(), SingleSignOnView {

    private fun send(tag: String, strategy: Class<out StateStrategy>, call: (SingleSignOnView) -> Unit) {
        val command = object : ViewCommand<SingleSignOnView>(tag, strategy) {
            override fun apply(view: SingleSignOnView) = call(view)
        }
        // The queue sees the command before the view check, so calls made with no view attached
        // are delivered when one attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    /**
     * Replaces any queued command that has the same tag.
     */
    private fun state(tag: String, call: (SingleSignOnView) -> Unit) =
        send(tag, AddToEndSingleTagStrategy::class.java, call)

    /**
     * Removed once some view has applied it.
     */
    private fun once(tag: String, call: (SingleSignOnView) -> Unit) =
        send(tag, OneExecutionStateStrategy::class.java, call)

    /**
     * The intent is held by the command until a view runs it, then dropped.
     */
    override fun startSignInIntent(intent: Intent) = once("startSignInIntent") { it.startSignInIntent(intent) }
    /**
     * All four values are captured in the command and passed unchanged to the view.
     */
    override fun onSingleSignOnSuccess(
        ssoType: Int,
        authData: FirebaseSingleSignOnAuthentication,
        newAccount: Boolean,
        termsAccepted: Boolean,
    ) = once("onSingleSignOnSuccess") { it.onSingleSignOnSuccess(ssoType, authData, newAccount, termsAccepted) }
    override fun onSingleSignOnResult(ssoType: Int, newAccount: Boolean, termsAccepted: Boolean) =
        once("onSingleSignOnResult") { it.onSingleSignOnResult(ssoType, newAccount, termsAccepted) }
    override fun onSignInStarted() = once("onSignInStarted") { it.onSignInStarted() }
    override fun onSignInCancelled() = once("onSignInCancelled") { it.onSignInCancelled() }
    override fun onSignInFailed(ssoType: Int, newAccount: Boolean, termsAccepted: Boolean) =
        once("onSignInFailed") { it.onSignInFailed(ssoType, newAccount, termsAccepted) }
    override fun showSsoError(errorMessage: String) = once("showSsoError") { it.showSsoError(errorMessage) }
    /**
     * showSsoLoading, hideSsoLoading and showSsoSuccess share "ssoLoading": after showSsoLoading
     * then showSsoSuccess, only showSsoSuccess is replayed.
     */
    override fun showSsoLoading() = state("ssoLoading") { it.showSsoLoading() }
    override fun onAuthenticationReceived(authData: FirebaseSingleSignOnAuthentication) =
        once("onAuthenticationReceived") { it.onAuthenticationReceived(authData) }
    override fun hideSsoLoading() = state("ssoLoading") { it.hideSsoLoading() }
    override fun finishSsoFlow() = once("finishSsoFlow") { it.finishSsoFlow() }
    override fun showSsoSuccess() = state("ssoLoading") { it.showSsoSuccess() }
    override fun navigateToAccountList() = once("navigateToAccountList") { it.navigateToAccountList() }
    /**
     * Showing and hiding the link prompt share one tag, so the later call decides whether a
     * re-created view shows it.
     */
    override fun showAccountLinkPrompt() = state("accountLinkPrompt") { it.showAccountLinkPrompt() }
    override fun hideAccountLinkPrompt() = state("accountLinkPrompt") { it.hideAccountLinkPrompt() }
    override fun showSsoMessage(message: String) = once("showSsoMessage") { it.showSsoMessage(message) }
    override fun showSsoErrorCode(errorCode: Int) = once("showSsoErrorCode") { it.showSsoErrorCode(errorCode) }
    override fun resetSsoState() = once("resetSsoState") { it.resetSsoState() }
    override fun retrySsoSignIn() = once("retrySsoSignIn") { it.retrySsoSignIn() }
    override fun dismissSsoDialog() = once("dismissSsoDialog") { it.dismissSsoDialog() }
}
