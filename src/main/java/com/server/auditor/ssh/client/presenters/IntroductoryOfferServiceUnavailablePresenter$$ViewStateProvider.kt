package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.FlowViewState2
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this provider by the presenter's class name plus "$$ViewStateProvider".
open class `IntroductoryOfferServiceUnavailablePresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Returns FlowViewState2, matching the FlowView2 type this presenter is declared with.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return FlowViewState2()
    }
}
