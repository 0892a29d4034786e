/*
 * Binds LoginRequireTwoFactorCodePresenter to TwoFactorCodeViewState. Every getViewState call
 * constructs a new instance, and none is cached.
 */
package com.server.auditor.ssh.client.presenters.auth

import com.server.auditor.ssh.client.contracts.auth.TwoFactorCodeViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** Supplies the view state Moxy uses for the two-factor code presenter. */
class `LoginRequireTwoFactorCodePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return TwoFactorCodeViewState()
    }
}
