/*
 * Shows the two-factor setup status screen through a Moxy StatusView. On first attach it sends the
 * screen-opened analytics event and then initializes the view. Each other method passes one UI
 * command to the view state inside a presenterScope coroutine: the loader, dismissal, the
 * constructor's action as a status message, or the error.
 */
package com.server.auditor.ssh.client.presenters

import analytics.Analytics
import com.server.auditor.ssh.client.contracts.StatusView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class ConfigureTwoFactorAuthPresenter(
    private val action: String
): MvpPresenter<StatusView>() {
    private val repository = Analytics.getInstance()

    override fun onFirstViewAttach() {
        presenterScope.launch {
            repository.sendConfigureTwoFactorAuthScreenOpened()
            viewState.initView()
        }
    }

    fun handleResultCode(requestCode: Int) {
        presenterScope.launch {
            // Only request code 1001 shows the loader; any other code is ignored and the view is
            // left unchanged.
            when(requestCode) {
                1001 ->
                    viewState.showLoader()
            }
        }
    }

    fun hideLoading() {
        presenterScope.launch {
            viewState.dismissDialog()
        }
    }

    fun showAction() {
        presenterScope.launch {
            viewState.showStatusMessage(action)
        }
    }

    fun showErrorMessage() {
        presenterScope.launch {
            viewState.showErrorMessage()
        }
    }
}
