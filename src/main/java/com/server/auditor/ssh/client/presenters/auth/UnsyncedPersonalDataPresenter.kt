/*
 * Drives a team-setup screen for one authentication response, which the presenter holds for its
 * whole lifetime. Each public action launches a coroutine in presenterScope and sends commands to
 * the view. The actions finish team setup with the response, clear local data first and then
 * finish, ask for delete confirmation, or check the response's API key before ending the flow. The
 * view is initialized once, on first attach.
 */
package com.server.auditor.ssh.client.presenters.auth

import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.contracts.account.TeamSetupView
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import apikey.ApiKeyChecker
import app.di.ServiceLocator
import transfer.TransferCallbacks
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import keysource.ApiKeyCheckerSource

class UnsyncedPersonalDataPresenter(
    private val authResponseModel: AuthResponseModel
) : MvpPresenter<TeamSetupView>() {

    /**
     * Built once per presenter from the service locator's key holder and fixed-pool dispatcher,
     * and reused by every checkApiKeyAndReport call.
     */
    private val apiKeyChecker = ApiKeyChecker(
        ApiKeyCheckerSource(ServiceLocator.INSTANCE.apiKeyHolder, ServiceLocator.INSTANCE.fixedPoolDispatcher)
    )

    fun showUnsyncedData() {
        presenterScope.launch {
            viewState.finishTeamSetup(authResponseModel)
        }
    }

    fun onNothing() {
    }

    fun clearLocalDataAndShow() {
        presenterScope.launch {
            // finishTeamSetup runs in the same coroutine after clearLocalData returns, so the view
            // only finishes once the clear call is done.
            TransferCallbacks.clearLocalData(TermiusApplication.getInstance())
            viewState.finishTeamSetup(authResponseModel)
        }
    }

    fun showProgress() {
        presenterScope.launch {
            viewState.showDeleteConfirmationDialog()
        }
    }

    fun checkApiKeyAndReport() {
        presenterScope.launch {
            val apiKey = authResponseModel.apiKey
            // A missing key ends the flow at once, without showing the progress dialog.
            if (apiKey == null) {
                viewState.finishFlow()
                return@launch
            }
            viewState.showProgressDialog()
            val result = apiKeyChecker.check(apiKey)
            // Valid and Invalid both finish the flow; any other result leaves the view as it is,
            // with the progress dialog still shown.
            when (result) {
                ApiKeyChecker.Result.Valid,
                ApiKeyChecker.Result.Invalid -> viewState.finishFlow()

                else -> Unit
            }
        }
    }


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }

}
