/*
 * Relays a presenter's calls to the attached SSH key edit views and records each call as a Moxy
 * command, so a view that attaches later is brought up to date. Every method goes through send,
 * which queues the command under its strategy before checking whether any view is there to run it.
 * initView and the shared progress slot stay in the queue; results, errors, clearing and
 * navigation run once.
 */
package com.server.auditor.ssh.client.contracts

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state for [SshKeyEditView]: the set-up and the progress are kept for the next view
 * that attaches; results, errors and navigation run once.
 */
class SshKeyEditViewState : MvpViewState<SshKeyEditView>(), SshKeyEditView {

    private fun send(tag: String, strategy: Class<out StateStrategy>, call: (SshKeyEditView) -> Unit) {
        val command = object : ViewCommand<SshKeyEditView>(tag, strategy) {
            override fun apply(view: SshKeyEditView) = call(view)
        }
        // The command is queued before the view check, so a call made with no view attached stays
        // queued and is delivered when a view attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        // Runs only after the views have applied the call; a OneExecutionStateStrategy command is
        // removed here, so it is not replayed.
        viewCommands.afterApply(command)
    }

    override fun initView() = send("initView", AddToEndSingleTagStrategy::class.java) { it.initView() }

    override fun navigateUp() = send("navigateUp", OneExecutionStateStrategy::class.java) { it.navigateUp() }

    /**
     * Show and hide share the tag "progress", so only the later one is kept: show then hide leaves
     * just hide for a re-attached view.
     */
    override fun showKeyProgress() = send("progress", AddToEndSingleTagStrategy::class.java) { it.showKeyProgress() }

    override fun hideKeyProgress() = send("progress", AddToEndSingleTagStrategy::class.java) { it.hideKeyProgress() }

    override fun showKeyNameError() = send("showKeyNameError", OneExecutionStateStrategy::class.java) { it.showKeyNameError() }

    override fun showKeyError(error: String?) = send("showKeyError", OneExecutionStateStrategy::class.java) { it.showKeyError(error) }

    override fun clearKeyFields() = send("clearKeyFields", OneExecutionStateStrategy::class.java) { it.clearKeyFields() }

    override fun showKeySaved() = send("showKeySaved", OneExecutionStateStrategy::class.java) { it.showKeySaved() }

    override fun dismissKeyDialog() = send("dismissKeyDialog", OneExecutionStateStrategy::class.java) { it.dismissKeyDialog() }
}
