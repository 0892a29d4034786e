package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.BucketTokenViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the view state for InstallAuthyPresenter by building a new BucketTokenViewState on
 * each call.
 */
class `InstallAuthyPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> {
        return BucketTokenViewState()
    }
}
