/*
 * Binds BackUpAndSyncPromoScreenPresenter to VaultNavigationViewState. The class is open, and each
 * getViewState call returns a fresh instance.
 */
package com.server.auditor.ssh.client.presenters.backupandsync

import com.server.auditor.ssh.client.contracts.VaultNavigationViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `BackUpAndSyncPromoScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = VaultNavigationViewState()
}
