package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.ChainHostEditViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** Moxy finds the view state of ChainHostEditPresenter by this class's name. */
class `ChainHostEditPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> = ChainHostEditViewState()
}
