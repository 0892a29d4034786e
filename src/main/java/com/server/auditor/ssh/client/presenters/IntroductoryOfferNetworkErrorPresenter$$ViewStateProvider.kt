package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.FlowViewState2
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this provider by the presenter's class name plus "$$ViewStateProvider".
open class `IntroductoryOfferNetworkErrorPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * A new FlowViewState for each call; it queues commands for the view of this presenter.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return FlowViewState2()
    }
}
