package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.HostChainViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the view state for HostSelectionPresenter by building a new HostChainViewState on
 * each call.
 */
class `HostSelectionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> {
        return HostChainViewState()
    }
}
