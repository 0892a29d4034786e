/*
 * Pairs the expired team owner presenter with a MessageView state. ExpiredTeamOwnerViewState
 * passes every view method to its relay's proxy, and the provider makes a new one per request.
 */
package com.server.auditor.ssh.client.presenters.team

import com.server.auditor.ssh.client.contracts.MessageView
import com.server.auditor.ssh.client.contracts.trials.RelayViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class ExpiredTeamOwnerViewState private constructor(relay: Relay<MessageView>) :
    RelayViewState<MessageView>(relay), MessageView by relay.proxy {
    /**
     * This is the constructor the provider calls; it creates the relay from the MessageView class.
     */
    constructor() : this(Relay(MessageView::class.java))
}

// Moxy locates this class by the presenter's name plus "$$ViewStateProvider".
class `ExpiredTeamOwnerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ExpiredTeamOwnerViewState()
}
