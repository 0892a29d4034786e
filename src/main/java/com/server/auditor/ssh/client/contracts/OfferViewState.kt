/*
 * Every call goes through command(), which queues the command in Moxy's view state, then runs the
 * action on each attached view, or leaves it queued when none is attached so it runs on attach.
 */
package com.server.auditor.ssh.client.contracts

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Moxy view state of [OfferView]: what the screen shows is kept and replayed to a re-created
 * view; closing runs once.
 */
class OfferViewState : MvpViewState<OfferView>(), OfferView {

    private fun command(tag: String, strategy: Class<out StateStrategy>, action: (OfferView) -> Unit) {
        val command = object : ViewCommand<OfferView>(tag, strategy) {
            override fun apply(view: OfferView) = action(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }

    /**
     * Fixes AddToEndSingleTagStrategy, so each tag holds only its latest call: showOfferCount(3)
     * then showOfferCount(2) replays just 2.
     */
    private fun keep(tag: String, action: (OfferView) -> Unit) =
        command(tag, AddToEndSingleTagStrategy::class.java, action)

    override fun showOfferScreen() = keep("showOfferScreen") { it.showOfferScreen() }

    /**
     * The granted case is captured as given and shown again to a re-created view.
     */
    override fun showOfferGranted(offerGranted: IntroductoryOfferGranted) =
        keep("showOfferGranted") { it.showOfferGranted(offerGranted) }

    override fun initView() = keep("initView") { it.initView() }

    /**
     * A null count is passed on and kept like any other value.
     */
    override fun showOfferCount(offersCount: Int?) = keep("showOfferCount") { it.showOfferCount(offersCount) }

    /**
     * offerActionType is handed on unchanged; this class gives it no meaning.
     */
    override fun closeWithResult(offerActionType: Int) =
        command("closeWithResult", OneExecutionStateStrategy::class.java) { it.closeWithResult(offerActionType) }
}
