/*
 * Presenter for a promo screen in the backup-and-sync flow. On first attach it records in the
 * settings store that the promo was shown, then tells the view to initialize. Each public action
 * forwards to one view navigation command, and only completePromo reports to analytics before
 * navigating.
 */
package com.server.auditor.ssh.client.presenters.backupandsync

import analytics.Analytics
import com.server.auditor.ssh.client.contracts.VaultNavigationView
import app.di.ServiceLocator
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class BackUpAndSyncPromoScreenPresenter : MvpPresenter<VaultNavigationView>() {

    private val syncManager = Analytics.getInstance()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The store write is launched in a coroutine rather than awaited, so initView does not
        // wait for it to finish.
        presenterScope.launch {
            ServiceLocator.INSTANCE.getSettingsStore().markPromoShown()
        }
        viewState.initView()
    }

    fun showPromo() {
        presenterScope.launch {
            viewState.finishFlow()
        }
    }

    fun showSetupPrompt() {
        presenterScope.launch {
            viewState.navigateToSecureVaultScreen()
        }
    }

    fun completePromo() {
        presenterScope.launch {
            syncManager.reportPromoContinue()
            viewState.navigateToSecureSyncSetupScreen()
        }
    }

}
