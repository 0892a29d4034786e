/*
 * Presenter for a status message view. It initialises the view on first attach and asks the
 * interactor whether an update is available to toggle the empty state. It hides the status message
 * for one result code and shows a retry button once an update is reported done.
 */
package com.server.auditor.ssh.client.presenters

import app.di.ServiceLocator
import com.server.auditor.ssh.client.contracts.StatusMessageView
import com.server.auditor.ssh.client.interactors.UpdateInfoInteractor
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class UpdateInfoPresenter : MvpPresenter<StatusMessageView>() {

    private val interactor: UpdateInfoInteractor = ServiceLocator.INSTANCE.getProfileInteractor()

    override fun onFirstViewAttach() {
        presenterScope.launch {
            viewState.initView()
        }
    }

    fun handleResult(resultCode: Int) {
        presenterScope.launch {
            // Only result code 1001 has an effect; any other code is ignored.
            when (resultCode) {
                1001 -> {
                    viewState.hideStatusMessage()
                }
            }
        }
    }

    fun checkUpdateState() {
        presenterScope.launch {
            if (interactor.isUpdateAvailable()) {
                viewState.showEmptyState()
            } else {
                viewState.hideEmptyState()
            }
        }
    }

    fun notifyUpdateDone() {
        presenterScope.launch {
            viewState.showRetryButton()
        }
    }
}
