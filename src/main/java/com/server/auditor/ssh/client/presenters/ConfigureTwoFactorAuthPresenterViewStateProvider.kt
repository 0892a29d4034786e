/*
 * Gives Moxy a new StatusViewState each time it needs a view state for
 * ConfigureTwoFactorAuthPresenter.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.StatusViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConfigureTwoFactorAuthPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return StatusViewState()
    }
}
