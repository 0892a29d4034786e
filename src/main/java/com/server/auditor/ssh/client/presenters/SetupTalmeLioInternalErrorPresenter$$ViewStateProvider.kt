/*
 * Gives Moxy a RetryableNavigationViewState, which holds commands sent to the internal-error
 * presenter's view and replays them to views that attach.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.RetryableNavigationViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SetupTalmeLioInternalErrorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
        RetryableNavigationViewState()
}
