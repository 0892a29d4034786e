/*
 * Forwards every call a presenter makes on the sign-up password screen to the attached views and
 * records it in the Moxy command queue. All calls funnel through send: state keeps the newest
 * command per tag for replay to a view that attaches later, and once keeps a command only until a
 * view has run it. Most tags equal the method name, so each kept setting is replaced only by its
 * own next call; showLoginForm and showSignUpForm share one tag.
 */
package com.server.auditor.ssh.client.contracts.account

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state for [AccountAuthView] on the sign-up password screen: the screen's setup, the
 * password field's hints, meter and buttons and the processing dialog are kept for the next view
 * that attaches; navigation, dialogs and messages run once.
 */
class AccountAuthViewState : MvpViewState<AccountAuthView>(), AccountAuthView {

    private fun send(tag: String, strategy: Class<out StateStrategy>, call: (AccountAuthView) -> Unit) {
        val command = object : ViewCommand<AccountAuthView>(tag, strategy) {
            override fun apply(view: AccountAuthView) = call(view)
        }
        // The command is queued before the check for views, so calls made while no view is
        // attached are still delivered once one attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        // After delivery the strategy drops run-once commands, while kept commands stay for
        // replay.
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleTagStrategy drops any queued command with the same tag before adding this one.
     */
    private fun state(tag: String, call: (AccountAuthView) -> Unit) =
        send(tag, AddToEndSingleTagStrategy::class.java, call)

    /**
     * OneExecutionStateStrategy keeps the command only until a view has applied it, then removes
     * it.
     */
    private fun once(tag: String, call: (AccountAuthView) -> Unit) =
        send(tag, OneExecutionStateStrategy::class.java, call)

    /**
     * The error text is kept under its own tag: a second call replaces the first, and null is
     * passed through unchanged.
     */
    override fun showErrorMessage(errorMessage: String?) = state("showErrorMessage") { it.showErrorMessage(errorMessage) }
    override fun setPasswordVisible(passwordVisible: Boolean) = state("setPasswordVisible") { it.setPasswordVisible(passwordVisible) }
    override fun setLoginEnabled(enabled: Boolean) = state("setLoginEnabled") { it.setLoginEnabled(enabled) }
    override fun showSignUpScreen() = once("showSignUpScreen") { it.showSignUpScreen() }
    override fun showAccountState(state: Int, isError: Boolean, isCompleted: Boolean) =
        once("showAccountState") { it.showAccountState(state, isError, isCompleted) }
    override fun showMessage(message: String?) = state("showMessage") { it.showMessage(message) }
    override fun clearErrorState() = once("clearErrorState") { it.clearErrorState() }
    override fun setLoadingVisible(visible: Boolean) = state("setLoadingVisible") { it.setLoadingVisible(visible) }
    override fun showInfoMessage(message: String?) = once("showInfoMessage") { it.showInfoMessage(message) }
    /**
     * showProgress and hideProgress run once under separate tags, so after delivery neither is
     * replayed to a view that attaches later.
     */
    override fun showProgress() = once("showProgress") { it.showProgress() }
    override fun hideProgress() = once("hideProgress") { it.hideProgress() }
    override fun showErrorCode(errorCode: Int) = state("showErrorCode") { it.showErrorCode(errorCode) }
    override fun showRetryCount(retryCount: Int) = once("showRetryCount") { it.showRetryCount(retryCount) }
    override fun setSelectedItem(selectedItem: Int?) = once("setSelectedItem") { it.setSelectedItem(selectedItem) }
    override fun showEmptyState() = state("showEmptyState") { it.showEmptyState() }
    override fun closeScreen() = once("closeScreen") { it.closeScreen() }
    override fun showSocialLoginButtons() = once("showSocialLoginButtons") { it.showSocialLoginButtons() }
    /**
     * showLoginForm and showSignUpForm share the tag "processing", so a view that attaches later
     * gets only the one called last: showLoginForm then showSignUpForm replays just
     * showSignUpForm.
     */
    override fun showLoginForm() = state("processing") { it.showLoginForm() }
    override fun hideLoginForm() = once("hideLoginForm") { it.hideLoginForm() }
    override fun showSignUpForm() = state("processing") { it.showSignUpForm() }
    override fun setRememberMeChecked(checked: Boolean) = state("setRememberMeChecked") { it.setRememberMeChecked(checked) }
    override fun navigateToMain() = once("navigateToMain") { it.navigateToMain() }
    override fun showNetworkError() = once("showNetworkError") { it.showNetworkError() }
    override fun showValidationError() = once("showValidationError") { it.showValidationError() }
    override fun showSsoPrompt() = once("showSsoPrompt") { it.showSsoPrompt() }
    override fun showToast(message: String?) = once("showToast") { it.showToast(message) }
    override fun clearInputFields() = once("clearInputFields") { it.clearInputFields() }
    override fun setSaveButtonEnabled(enabled: Boolean) = state("setSaveButtonEnabled") { it.setSaveButtonEnabled(enabled) }
    override fun showWarning(message: String?) = state("showWarning") { it.showWarning(message) }
}
