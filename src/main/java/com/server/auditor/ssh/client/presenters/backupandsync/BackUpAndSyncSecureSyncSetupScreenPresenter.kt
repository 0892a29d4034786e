/*
 * Presenter for the secure-sync setup screen. It holds a syncEnabled flag that starts as true and
 * lasts as long as the presenter. updateSyncEnabled changes the flag and switches both toggles to
 * match. refreshSyncState reports the flag to analytics and then picks the next screen from the
 * login state, the encryption keys and the sync store's readiness.
 */
package com.server.auditor.ssh.client.presenters.backupandsync

import analytics.Analytics
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.SecureSyncSetupView
import app.di.ServiceLocator
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import sync.SyncStateStore

class BackUpAndSyncSecureSyncSetupScreenPresenter : MvpPresenter<SecureSyncSetupView>() {

    private val syncManager = Analytics.getInstance()
    private val appSettings = TermiusStorage.getInstance()
    private val syncStorage = SyncStateStore(ServiceLocator.INSTANCE.getSyncRepository())

    private var syncEnabled: Boolean = true

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }

    override fun attachView(view: SecureSyncSetupView?) {
        super.attachView(view)
        // This runs on every attach, unlike initView, so a recreated view gets the current flag
        // back instead of the default.
        viewState.setSyncToggle(syncEnabled)
    }

    fun resetState() {

    }

    fun showSyncStarted() {
        presenterScope.launch {
            viewState.showSyncStarted()
        }
    }

    fun showSyncDone() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    fun applySyncFlag(fromSuccessSync: Boolean) {
        presenterScope.launch {
            if (fromSuccessSync)
                viewState.showSyncStarted()
        }
    }

    fun refreshSyncState() {
        presenterScope.launch {
            syncManager.reportSecureSyncSetup(syncEnabled)
            if (appSettings.isLoggedIn()) {
                // A logged-in user goes to the vault screen only when keys exist and the sync
                // store is ready. If either is missing, the user goes to setup. A logged-out user
                // is only shown the flag.
                if (appSettings.hasEncryptionKeys() && syncStorage.isReady()) {
                    viewState.showVaultScreen()
                } else {
                    viewState.showSetupScreen()
                }
            } else {
                viewState.showSyncState(syncEnabled)
            }
        }
    }

    fun updateSyncEnabled(value: Boolean) {
        presenterScope.launch {
            syncEnabled = value
            // Both toggles are enabled only while sync is off. For example, a value of true passes
            // false to each of them.
            viewState.setFirstToggleEnabled(syncEnabled.not())
            viewState.setSecondToggleEnabled(syncEnabled.not())
        }
    }

}
