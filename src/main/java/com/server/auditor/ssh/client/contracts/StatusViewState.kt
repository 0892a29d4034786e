/*
 * Passes a presenter's calls on to the attached status views and keeps a Moxy command queue, so a
 * view that attaches later gets the current set-up, status message and loader state. Every method
 * routes through send, which queues the command before it checks for views.
 */
package com.server.auditor.ssh.client.contracts

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state for [StatusView]: the set-up, the loader and the status message are kept for
 * the next view that attaches; navigation and errors run once.
 */
class StatusViewState : MvpViewState<StatusView>(), StatusView {

    /**
     * The strategy sees the command both before and after delivery, so run-once commands are
     * dropped once a view has run them.
     */
    private fun send(tag: String, strategy: Class<out StateStrategy>, call: (StatusView) -> Unit) {
        val command = object : ViewCommand<StatusView>(tag, strategy) {
            override fun apply(view: StatusView) = call(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    override fun initView() = send("initView", AddToEndSingleTagStrategy::class.java) { it.initView() }

    override fun navigateUp() = send("navigateUp", OneExecutionStateStrategy::class.java) { it.navigateUp() }

    override fun showStatusMessage(message: String?) =
        send("status", AddToEndSingleTagStrategy::class.java) { it.showStatusMessage(message) }

    /**
     * dismissDialog and showLoader share the tag "loader", so only the last of the two survives:
     * showLoader then dismissDialog replays only dismissDialog.
     */
    override fun dismissDialog() = send("loader", AddToEndSingleTagStrategy::class.java) { it.dismissDialog() }

    override fun showLoader() = send("loader", AddToEndSingleTagStrategy::class.java) { it.showLoader() }

    override fun showErrorMessage() = send("showErrorMessage", OneExecutionStateStrategy::class.java) { it.showErrorMessage() }
}
