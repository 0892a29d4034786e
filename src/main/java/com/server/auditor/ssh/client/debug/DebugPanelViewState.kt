/*
 * Records every DebugPanelView call as a Moxy view command and forwards it to each attached view,
 * so a view that attaches later gets the recorded state replayed. Every method goes through send
 * with its own tag and strategy: the setters keep only their latest command under their tag, while
 * refresh and the two dialogs are dropped once a view has run them.
 */
package com.server.auditor.ssh.client.debug

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state for [DebugPanelView]: the switches' values and the progress are kept for the
 * next view that attaches; refreshes and dialogs run once.
 */
class DebugPanelViewState : MvpViewState<DebugPanelView>(), DebugPanelView {

    /**
     * beforeApply lets the strategy update the queue first; with AddToEndSingleTagStrategy an
     * older command with the same tag is dropped, so showProgress then hideProgress, both tagged
     * progress, leaves only hideProgress to replay. With no view attached this returns before
     * afterApply, so a one-execution command stays queued and runs when a view attaches; otherwise
     * afterApply removes it once every view has run it.
     */
    private fun send(tag: String, strategy: Class<out StateStrategy>, call: (DebugPanelView) -> Unit) {
        val command = object : ViewCommand<DebugPanelView>(tag, strategy) {
            override fun apply(view: DebugPanelView) = call(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(call)
        viewCommands.afterApply(command)
    }

    override fun initView() = send("initView", AddToEndSingleTagStrategy::class.java) { it.initView() }

    override fun setSyncMode(mode: Int) = send("syncMode", AddToEndSingleTagStrategy::class.java) { it.setSyncMode(mode) }

    override fun setDataShared(shared: Boolean) =
        send("dataShared", AddToEndSingleTagStrategy::class.java) { it.setDataShared(shared) }

    override fun setDataSharedEnabled(enabled: Boolean) =
        send("dataSharedEnabled", AddToEndSingleTagStrategy::class.java) { it.setDataSharedEnabled(enabled) }

    override fun setDebugHelperState(enabled: Boolean) =
        send("debugHelper", AddToEndSingleTagStrategy::class.java) { it.setDebugHelperState(enabled) }

    override fun setWelcomeEnabled(enabled: Boolean) =
        send("welcome", AddToEndSingleTagStrategy::class.java) { it.setWelcomeEnabled(enabled) }

    override fun showSharedState(shared: Boolean) =
        send("sharedState", AddToEndSingleTagStrategy::class.java) { it.showSharedState(shared) }

    override fun setDebugEnabled(enabled: Boolean) =
        send("debugEnabled", AddToEndSingleTagStrategy::class.java) { it.setDebugEnabled(enabled) }

    override fun showProgress() = send("progress", AddToEndSingleTagStrategy::class.java) { it.showProgress() }

    override fun hideProgress() = send("progress", AddToEndSingleTagStrategy::class.java) { it.hideProgress() }

    override fun refresh() = send("refresh", OneExecutionStateStrategy::class.java) { it.refresh() }

    override fun showDebugDialog() = send("showDebugDialog", OneExecutionStateStrategy::class.java) { it.showDebugDialog() }

    override fun showDialog() = send("showDialog", OneExecutionStateStrategy::class.java) { it.showDialog() }
}
