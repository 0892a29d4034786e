package com.server.auditor.ssh.client.presenters.premium.trial

import com.server.auditor.ssh.client.contracts.SelectionViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name, so the name must stay as is.
class `ProSuccessfullyDeactivatedScreenPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Each call builds a fresh SelectionViewState, so this presenter never shares recorded
     * commands with another.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return SelectionViewState()
    }

}
