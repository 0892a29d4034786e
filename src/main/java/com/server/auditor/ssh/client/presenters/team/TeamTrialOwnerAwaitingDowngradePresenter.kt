/*
 * Performs the team-trial owner's downgrade when the screen first opens and chooses the next
 * screen from its result. The first attach shows a loader, logs the screen to analytics and
 * launches syncAndShowResult, which syncOnRequest can run again. Hiding the loader is a separate
 * call, through hideLoaderAfterDelay.
 */
package com.server.auditor.ssh.client.presenters.team

import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.BaseActionsView
import com.server.auditor.ssh.client.repositories.team.TeamLocalRepository
import com.server.auditor.ssh.client.repositories.team.TeamRemoteRepository
import app.di.AdapterLocator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics.Analytics
import moxy.MvpPresenter
import moxy.presenterScope
import usecase.DowngradeUseCase
import sync.encryption.EncryptionKeyProvider
import sync.encryption.EncryptionKeyManager
import encryption.TransferMonitor

class TeamTrialOwnerAwaitingDowngradePresenter : MvpPresenter<BaseActionsView>() {

    private val preferences = Analytics.getInstance()
    private val syncServiceHelper = AdapterLocator.getInstance().syncServiceHelper
    /**
     * Built once per presenter, so every run of syncAndShowResult reuses the same repositories and
     * storage.
     */
    private val downgradeUseCase = DowngradeUseCase(
        TeamRemoteRepository(),
        TeamLocalRepository(),
        TermiusStorage.getInstance(),
        TransferMonitor(EncryptionKeyManager()),
        EncryptionKeyProvider(EncryptionKeyManager())
    )

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showLoading()
        preferences.reportAwaitingDowngradeScreenShown()
        presenterScope.launch {
            syncAndShowResult()
        }
    }

    private suspend fun syncAndShowResult() {
        val status = downgradeUseCase.execute()
        // Success starts profile and bulk sync before showing the terminal; any other result shows
        // the guide.
        if (status is DowngradeUseCase.Result.Success) {
            syncServiceHelper.startProfileAndBulkSync()
            viewState.showTerminal()
        } else {
            viewState.showGuide()
        }
    }

    fun onCloseClicked() {

    }

    fun syncOnRequest() {
        presenterScope.launch {
            syncAndShowResult()
        }
    }

    fun hideLoaderAfterDelay() {
        presenterScope.launch {
            // The loader stays visible for 250 ms after this call before it is hidden.
            delay(250L)
            viewState.hideLoading()
        }
    }

    companion object

}
