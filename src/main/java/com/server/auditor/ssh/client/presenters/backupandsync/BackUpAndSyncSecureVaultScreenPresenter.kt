/*
 * Presenter for the secure-vault screen. After initView on the first attach, showVault only
 * navigates back, while disableVault reports to analytics and then opens the secure-sync setup
 * screen.
 */
package com.server.auditor.ssh.client.presenters.backupandsync

import analytics.Analytics
import com.server.auditor.ssh.client.contracts.SecureSyncNavigationView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class BackUpAndSyncSecureVaultScreenPresenter : MvpPresenter<SecureSyncNavigationView>() {

    private val syncManager = Analytics.getInstance()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }

    fun showVault() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    fun disableVault() {
        presenterScope.launch {
            // The report runs in the same coroutine before the navigation, so it is sent first.
            syncManager.reportSecureVaultContinue()
            viewState.navigateToSecureSyncSetupScreen()
        }
    }

}
