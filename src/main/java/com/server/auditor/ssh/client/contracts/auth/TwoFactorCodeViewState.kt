/*
 * Wraps each TwoFactorCodeView call in a moxy command and sends it to the attached views. state
 * keeps the newest command per tag for replay to views that attach later, and once keeps a command
 * only until it has run. send queues before delivering, so calls made with no view attached wait
 * for the next view.
 */
package com.server.auditor.ssh.client.contracts.auth

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state for [TwoFactorCodeView]: screen state (input, progress, errors) is kept for the
 * next view that attaches; results, navigation and messages run once.
 */
class TwoFactorCodeViewState : MvpViewState<TwoFactorCodeView>(), TwoFactorCodeView {

    private fun send(tag: String, strategy: Class<out StateStrategy>, call: (TwoFactorCodeView) -> Unit) {
        val command = object : ViewCommand<TwoFactorCodeView>(tag, strategy) {
            override fun apply(view: TwoFactorCodeView) = call(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    private fun state(tag: String, call: (TwoFactorCodeView) -> Unit) =
        send(tag, AddToEndSingleTagStrategy::class.java, call)

    private fun once(tag: String, call: (TwoFactorCodeView) -> Unit) =
        send(tag, OneExecutionStateStrategy::class.java, call)

    override fun onLogin2faResult(login2faAuthResponseModel: Login2faAuthResponseModel) =
        once("onLogin2faResult") { it.onLogin2faResult(login2faAuthResponseModel) }

    /**
     * onOtpInvalid, showRequiredFieldError, showInputError and showUnexpectedError share the
     * inputError tag, so a re-created view gets only the last of these. For example,
     * showRequiredFieldError then showInputError replays just showInputError.
     */
    override fun onOtpInvalid() = state("inputError") { it.onOtpInvalid() }

    /**
     * Runs once and leaves any queued inputError command in place, so a view that attaches later
     * still replays the last error.
     */
    override fun resetInputLayout() = once("resetInputLayout") { it.resetInputLayout() }

    override fun closeFlow() = once("closeFlow") { it.closeFlow() }

    override fun showRequiredFieldError() = state("inputError") { it.showRequiredFieldError() }

    /**
     * showProgress and hideProgress share one tag, so the queue holds only whichever of the two
     * came last.
     */
    override fun showProgress() = state("progress") { it.showProgress() }

    override fun hideProgress() = state("progress") { it.hideProgress() }

    override fun showInputError(error: String?) = state("inputError") { it.showInputError(error) }

    override fun showInternetAvailableToast() = once("showInternetAvailableToast") { it.showInternetAvailableToast() }

    override fun showUnexpectedError() = state("inputError") { it.showUnexpectedError() }

    override fun showErrorDialog(message: Int?) = once("showErrorDialog") { it.showErrorDialog(message) }

    override fun showMessage(message: String) = once("showMessage") { it.showMessage(message) }

    override fun showCodeInput() = state("showCodeInput") { it.showCodeInput() }

    override fun setSubmitEnabled(enabled: Boolean) = state("setSubmitEnabled") { it.setSubmitEnabled(enabled) }
}
