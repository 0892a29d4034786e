/*
 * All three calls go through command(), which queues a ViewCommand with the given tag and
 * strategy, then delivers the action to every attached view, or leaves it queued when none is
 * attached.
 */
package com.server.auditor.ssh.client.contracts

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state of [ItemListView]: setting up the list is kept and replayed to a re-created
 * view; the moves to other screens run once.
 */
class ItemListViewState : MvpViewState<ItemListView>(), ItemListView {

    private fun command(tag: String, strategy: Class<out StateStrategy>, action: (ItemListView) -> Unit) {
        val command = object : ViewCommand<ItemListView>(tag, strategy) {
            override fun apply(view: ItemListView) = action(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    /**
     * One-shot: shown on the view attached now, or on the first one that attaches, and then
     * dropped.
     */
    override fun showNetworkError() =
        command("showNetworkError", OneExecutionStateStrategy::class.java) { it.showNetworkError() }

    /**
     * A new refreshList replaces the queued one with the same tag, so a re-created view refreshes
     * once, not once per call.
     */
    override fun refreshList() =
        command("refreshList", AddToEndSingleTagStrategy::class.java) { it.refreshList() }

    override fun showDataChanged() =
        command("showDataChanged", OneExecutionStateStrategy::class.java) { it.showDataChanged() }
}
