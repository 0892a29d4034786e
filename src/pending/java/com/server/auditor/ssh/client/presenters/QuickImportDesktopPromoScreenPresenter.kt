/*
 * Presents a quick-import promo screen: it shows the intro when the view first attaches, then
 * turns user clicks and interactor callbacks into button states and one-off screen events on the
 * view. The presenter registers itself as the interactor's listener, so a send-email click starts
 * the interactor, which reports back through onLoading, onStep, onError, onSkip and onDismiss.
 * Every view update runs in a coroutine on presenterScope. One delayed job holds a pending Loading
 * state for the promo button, and showDelayedLoading, resetButton and onSkipClicked each cancel it
 * before acting.
 */
package com.server.auditor.ssh.client.presenters

import analytics.Analytics
import com.server.auditor.ssh.client.contracts.views.QuickImportDesktopPromoScreenView
import com.server.auditor.ssh.client.interactors.QuickImportDesktopPromoInteractor
import com.server.auditor.ssh.client.widget.ProgressButton.ProgressButtonState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import app.notifications.QuickImportPromoRepository

class QuickImportDesktopPromoScreenPresenter : MvpPresenter<QuickImportDesktopPromoScreenView>(),
    QuickImportDesktopPromoInteractor.Listener {

    /**
     * Passed to the view through showEvent; CustomError carries the interactor's message text
     * unchanged.
     */
    sealed class ScreenEvent {
        object Started : ScreenEvent()
        object Completed : ScreenEvent()
        data class CustomError(val errorMessage: String) : ScreenEvent()
        object Dismissed : ScreenEvent()
    }

    private val analytics: Analytics = Analytics.getInstance()
    /**
     * The interactor is created with this presenter as its listener during construction, so its
     * callbacks arrive here even before a view is attached.
     */
    private val interactor = QuickImportDesktopPromoInteractor(
        repository = QuickImportPromoRepository(),
        listener = this
    )

    companion object

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showIntro()
    }

    override fun onLoading() {
        presenterScope.launch {
            viewState.setButtonState(ProgressButtonState.Loading)
        }
    }

    /**
     * Sets the button back to Idle first, then shows the message as a CustomError event.
     */
    override fun onError(errorMessage: String) {
        presenterScope.launch {
            viewState.setButtonState(ProgressButtonState.Idle)
            viewState.showEvent(ScreenEvent.CustomError(errorMessage))
        }
    }

    /**
     * The step number is not read; each step just keeps the button in Loading.
     */
    override fun onStep(step: Int) {
        presenterScope.launch {
            viewState.setButtonState(ProgressButtonState.Loading)
        }
    }

    override fun onSkip() {
        presenterScope.launch {
            viewState.setButtonState(ProgressButtonState.Idle)
            viewState.showEvent(ScreenEvent.Completed)
        }
    }

    override fun onDismiss() {
        presenterScope.launch {
            viewState.setButtonState(ProgressButtonState.Idle)
            viewState.showEvent(ScreenEvent.Dismissed)
        }
    }

    fun onClose() {
        presenterScope.launch {
            viewState.close()
        }
    }

    fun onSkipClicked() {
        delayedLoadingJob?.cancel()
        presenterScope.launch {
            analytics.trackSkip()
            viewState.setPromoState(ProgressButtonState.Success)
            viewState.finishFlow()
        }
    }

    /**
     * Holds only the latest delayed-loading coroutine, so at most one pending Loading update
     * exists at a time.
     */
    private var delayedLoadingJob: Job? = null

    fun showDelayedLoading() {
        delayedLoadingJob?.cancel()
        delayedLoadingJob = presenterScope.launch {
            // The 500 ms wait means quick results never show a loading state; this coroutine
            // is cancelled by resetButton and onSkipClicked, so Loading cannot land
            // afterwards.
            delay(500)
            viewState.setPromoState(ProgressButtonState.Loading)
        }
    }

    fun resetButton() {
        delayedLoadingJob?.cancel()
        presenterScope.launch {
            viewState.setPromoState(ProgressButtonState.Idle)
        }
    }

    fun onSendEmailClicked() {
        presenterScope.launch {
            analytics.trackSendClick()
            viewState.showEvent(ScreenEvent.Started)
            viewState.setButtonState(ProgressButtonState.Success)
            // Runs after Started is shown and the button is set to Success, in the same coroutine.
            interactor.sendEmail()
        }
    }
}
