/*
 * Turns each SingleSignOnView2 call into a moxy view command and passes it to the attached views.
 * Every override uses one of two helpers: state keeps the newest command per tag, so a view that
 * attaches later replays it, and once keeps a command only until it has run. Both rely on send for
 * queueing and delivery, so the tag and helper chosen for an override decide whether a re-created
 * screen sees that call again.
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
 * Moxy view state for [SingleSignOnView2] on the sign-up chooser: the screen's setup, its buttons
 * and the processing dialog are kept for the next view that attaches; navigation, launches and
 * messages run once.
 */
class SignUpChooserViewState : MvpViewState<SingleSignOnView2>(), SingleSignOnView2 {

    /**
     * Lets the strategy queue the command before checking for views, so a call made with no view
     * attached still waits in the queue. The early return skips afterApply, which leaves a
     * run-once command in place until a view attaches.
     */
    private fun send(tag: String, strategy: Class<out StateStrategy>, call: (SingleSignOnView2) -> Unit) {
        // All commands built here are instances of one anonymous class, so the tag is the only
        // thing that tells two of them apart in the queue.
        val command = object : ViewCommand<SingleSignOnView2>(tag, strategy) {
            override fun apply(view: SingleSignOnView2) = call(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    /**
     * Replaces any queued command that has the same tag and keeps the new one, so each attach
     * replays only the newest call per tag.
     */
    private fun state(tag: String, call: (SingleSignOnView2) -> Unit) =
        send(tag, AddToEndSingleTagStrategy::class.java, call)

    /**
     * Queued on the way in and removed after it has run. It reaches the views attached now, or
     * else the first view to attach, and is never replayed after that.
     */
    private fun once(tag: String, call: (SingleSignOnView2) -> Unit) =
        send(tag, OneExecutionStateStrategy::class.java, call)

    override fun showTermsDialog() = once("showTermsDialog") { it.showTermsDialog() }
    override fun showSignInScreen() = once("showSignInScreen") { it.showSignInScreen() }
    override fun clearForm() = once("clearForm") { it.clearForm() }
    override fun showSignInProgress() = once("showSignInProgress") { it.showSignInProgress() }
    override fun hideSignInProgress() = once("hideSignInProgress") { it.hideSignInProgress() }
    override fun showSingleSignOnResult(
        resultCode: Int,
        authentication: FirebaseSingleSignOnAuthentication,
        isShowProgress: Boolean,
        isClosableError: Boolean,
    ) = once("showSingleSignOnResult") {
        it.showSingleSignOnResult(resultCode, authentication, isShowProgress, isClosableError)
    }
    override fun showRetry() = once("showRetry") { it.showRetry() }
    /**
     * Shares the processing tag with onSignInFailed, so only the later of the two is replayed. For
     * example, showLinkAccounts followed by onSignInFailed replays just onSignInFailed.
     */
    override fun showLinkAccounts() = state("processing") { it.showLinkAccounts() }
    override fun showRegistration() = once("showRegistration") { it.showRegistration() }
    override fun showProgressState(resultCode: Int, isClosable: Boolean, accountExistsError: Boolean) =
        once("showProgressState") { it.showProgressState(resultCode, isClosable, accountExistsError) }
    override fun showStatus(resId: Int, isShowProgress: Boolean, isShowErrorResource: Boolean) =
        once("showStatus") { it.showStatus(resId, isShowProgress, isShowErrorResource) }
    override fun showErrorMessage(resId: Int) = state("showErrorMessage") { it.showErrorMessage(resId) }
    override fun showErrorResource(resId: Int) = once("showErrorResource") { it.showErrorResource(resId) }
    override fun showToast(text: String) = once("showToast") { it.showToast(text) }
    override fun showPrompt(text: String) = once("showPrompt") { it.showPrompt(text) }
    override fun hideKeyboard() = once("hideKeyboard") { it.hideKeyboard() }
    override fun showEnterPassword() = once("showEnterPassword") { it.showEnterPassword() }
    override fun onSignInFailed() = state("processing") { it.onSignInFailed() }
    /**
     * Replayed with the latest value only: true then false leaves just setLoadingVisible(false)
     * queued.
     */
    override fun setLoadingVisible(visibility: Boolean) = state("setLoadingVisible") { it.setLoadingVisible(visibility) }
    override fun onSignInCancelled() = once("onSignInCancelled") { it.onSignInCancelled() }
    override fun onSignInStarted() = state("onSignInStarted") { it.onSignInStarted() }
    override fun onSignInSucceeded() = once("onSignInSucceeded") { it.onSignInSucceeded() }
    override fun showSingleSignOnDetails(authentication: FirebaseSingleSignOnAuthentication) =
        once("showSingleSignOnDetails") { it.showSingleSignOnDetails(authentication) }
    override fun launchIntent(intent: Intent) = once("launchIntent") { it.launchIntent(intent) }
}
