/*
 * Pairs the end-of-trial oops presenter with its view state. EndOfTrialOopsScreenViewState
 * implements EndOfTrialOopsScreenView by delegating every view method to its relay's proxy, and
 * the provider builds a new one on each request.
 */
package com.server.auditor.ssh.client.presenters.premium.trial

import com.server.auditor.ssh.client.contracts.trials.EndOfTrialOopsScreenView
import com.server.auditor.ssh.client.contracts.trials.RelayViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class EndOfTrialOopsScreenViewState private constructor(relay: Relay<EndOfTrialOopsScreenView>) :
    RelayViewState<EndOfTrialOopsScreenView>(relay), EndOfTrialOopsScreenView by relay.proxy {
    /**
     * The provider calls this no-argument constructor, which makes the relay from the view
     * interface's class.
     */
    constructor() : this(Relay(EndOfTrialOopsScreenView::class.java))
}

// Moxy locates this class by the presenter's name plus "$$ViewStateProvider".
class `EndOfTrialOopsScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EndOfTrialOopsScreenViewState()
}
