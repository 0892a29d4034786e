/*
 * Drives the confirm-logout screen. On first attach it shows the screen and records an analytics
 * event. A logout request either routes to the keep-biometric-keys question or logs out at once.
 * Both paths end in the private logout, which wraps the interactor call in a progress dialog and
 * then finishes the flow.
 */
package com.server.auditor.ssh.client.presenters.account

import app.di.AdapterLocator
import notifications.LogoutSyncHelper
import notifications.NotificationsHelper
import com.server.auditor.ssh.client.contracts.account.AccountFlowView
import kotlinx.coroutines.launch
import analytics.Analytics
import moxy.MvpPresenter
import moxy.presenterScope
import logout.LogoutInteractor

class ConfirmLogoutPresenter : MvpPresenter<AccountFlowView>() {

    /**
     * Only used here to record that the screen was shown.
     */
    private val settings: Analytics = Analytics.getInstance()
    private val logoutHelper: NotificationsHelper = NotificationsHelper()
    private val logoutInteractor: LogoutInteractor = LogoutInteractor(
        LogoutSyncHelper(AdapterLocator.getInstance().syncServiceHelper)
    )

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        settings.trackConfirmLogoutScreenShown()
    }

    fun onLogoutRequested() {
        presenterScope.launch {
            // The question is asked only when biometric keys exist; with none there is nothing to
            // keep, so logout runs without deleting keys.
            if (logoutHelper.hasBiometricKeys()) {
                viewState.navigateToRequestKeepBiometricKeysScreen()
            } else {
                logout(false)
            }
        }
    }

    /** The answer of the keep-biometric-keys question: logout, deleting the keys unless kept. */
    fun onKeepBiometricKeysChosen(keepBiometricKeys: Boolean) {
        presenterScope.launch {
            logout(!keepBiometricKeys)
        }
    }

    fun onBackPressed() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    fun onLogoutCancelled() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    /**
     * The dialog hides and the flow finishes only after the suspending interactor call returns; if
     * that call throws, neither step runs.
     */
    private suspend fun logout(deleteBiometricsKeys: Boolean) {
        viewState.showProgressDialog()
        logoutInteractor.logout(deleteBiometricsKeys)
        viewState.hideProgressDialog()
        viewState.finishFlowWithLoggedOutResult()
    }

}
