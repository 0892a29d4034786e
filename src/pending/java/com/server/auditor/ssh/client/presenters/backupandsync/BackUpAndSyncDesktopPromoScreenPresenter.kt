/*
 * Presents a backup screen with a progress button. The presenter listens to a
 * BackUpAndSyncInteractor that it creates itself, and turns each listener callback into
 * button-state, error or navigation commands on the view. startBackUp resets backUpManager, hides
 * old loading and success states, then starts the backup. showBackUpDone finishes backUpManager
 * and shows success. Every view command is sent from a coroutine in presenterScope.
 */
package com.server.auditor.ssh.client.presenters.backupandsync

import notifications.NotificationsHelper
import com.server.auditor.ssh.client.contracts.ProgressButtonView
import com.server.auditor.ssh.client.interactors.BackUpAndSyncInteractor
import com.server.auditor.ssh.client.widget.ProgressButton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics.Analytics
import moxy.MvpPresenter
import moxy.presenterScope

class BackUpAndSyncDesktopPromoScreenPresenter : MvpPresenter<ProgressButtonView>(),
    BackUpAndSyncInteractor.Listener {

    /**
     * The shared Analytics instance: init on first attach, reset before each backup, finish in
     * showBackUpDone.
     */
    private val backUpManager = Analytics.getInstance()
    /**
     * Passing this makes the presenter the interactor's listener, so the override callbacks below
     * receive its events.
     */
    private val interactor = BackUpAndSyncInteractor(NotificationsHelper(), this)

    override fun onBackUpStarted() {
        presenterScope.launch {
            viewState.hideButtonState(ProgressButton.ProgressButtonState.Loading)
            viewState.onNavigateNext()
        }
    }

    override fun onBackUpFinished() {
        presenterScope.launch {
            viewState.hideButtonState(ProgressButton.ProgressButtonState.Loading)
            viewState.showProgress()
        }
    }

    override fun onError(errorMessage: String) {
        presenterScope.launch {
            viewState.hideButtonState(ProgressButton.ProgressButtonState.Loading)
            viewState.showErrorMessage(errorMessage)
        }
    }

    override fun onButtonIdle() {
        presenterScope.launch {
            viewState.hideButtonState(ProgressButton.ProgressButtonState.Idle)
        }
    }

    /**
     * The progress value is not used; each change only hides the idle button state.
     */
    override fun onProgressChanged(progress: Int) {
        presenterScope.launch {
            viewState.hideButtonState(ProgressButton.ProgressButtonState.Idle)
        }
    }

    fun showSuccess() {
        presenterScope.launch {
            viewState.hideContent()
        }
    }

    fun showBackUpDone() {
        presenterScope.launch {
            backUpManager.finish()
            viewState.showButtonState(ProgressButton.ProgressButtonState.Success)
            viewState.showLoading()
        }
    }

    fun delayThenShowButton() {
        presenterScope.launch {
            // The idle button appears 500 ms after the call, unless presenterScope is cancelled
            // first.
            delay(500L)
            viewState.showButtonState(ProgressButton.ProgressButtonState.Idle)
        }
    }

    fun showLoadingButton() {
        presenterScope.launch {
            viewState.showButtonState(ProgressButton.ProgressButtonState.Loading)
        }
    }

    fun startBackUp() {
        presenterScope.launch {
            // Reset and hiding come before interactor.backUp, so a repeated run starts with the
            // previous run's loading and success states hidden.
            backUpManager.reset()
            viewState.hideLoading()
            viewState.hideButtonState(ProgressButton.ProgressButtonState.Success)
            interactor.backUp()
        }
    }

    fun showDismissed() {
        presenterScope.launch {
            viewState.hideContent()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // backUpManager.init runs only on the first view attach, not when a view re-attaches.
        backUpManager.init()
        viewState.initView()
    }

    companion object
}
