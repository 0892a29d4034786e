/*
 * Supplies Moxy with a new AuthViewState as the view state behind UnlockYourTermiusVaultPresenter,
 * which records view commands for attached views.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.account.AuthViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `UnlockYourTermiusVaultPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = AuthViewState()
}
