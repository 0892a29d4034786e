/*
 * Drives the pro-trial extension request screen. On first attach it initializes the view and asks
 * the interactor to extend the trial, then reacts to the interactor's callbacks. A new valid-until
 * string is parsed into a shared Calendar, the progress view is completed and a profile and bulk
 * sync starts. showExtendedUntil later passes that Calendar to the success screen. An
 * already-activated trial triggers a sync, a not-allowed message and the rejection screen, while
 * errors and dismissal lead to the error screen. Every view call runs in a presenterScope
 * coroutine.
 */
package com.server.auditor.ssh.client.presenters.premium.trial

import app.di.AdapterLocator
import app.sharing.util.DateConverter
import com.server.auditor.ssh.client.contracts.ProTrialExtensionView
import com.server.auditor.ssh.client.interactors.TrialExtensionInteractor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.presenterScope
import data.EntityRepository
import java.util.Calendar

@InjectViewState
class ProTrialExtensionRequestPresenter :
    MvpPresenter<ProTrialExtensionView>(),
    TrialExtensionInteractor.TrialExtensionCallback {

    /**
     * Starts at the current time and changes only when the server's string parses, so an
     * unparseable date leaves it at creation time.
     */
    private val extendedUntilCalendar = Calendar.getInstance()

    fun onCloseClick() {
    }

    private suspend fun extendTrial() {
        interactor.extendTrial()
    }

    fun onExtendClick() {
        presenterScope.launch { extendTrial() }
    }

    override fun onRetryClick() {
        presenterScope.launch {
            viewState.navigateToErrorScreen()
        }
    }

    fun showExtendedUntil() {
        presenterScope.launch {
            delay(250)
            viewState.navigateToSuccessScreen(extendedUntilCalendar)
        }
    }

    override fun onValidUntilChanged(validUntil: String) {
        presenterScope.launch {
            DateConverter.parse(validUntil)?.let { trialExtendedUntilDate ->
                extendedUntilCalendar.time = trialExtendedUntilDate
            }
            viewState.completeProgressView()
            AdapterLocator.getInstance().syncServiceHelper.startProfileAndBulkSync()
        }
    }

    override fun onTrialActivated() {
        presenterScope.launch {
            AdapterLocator.getInstance().syncServiceHelper.startProfileAndBulkSync()
            viewState.showExtensionNotAllowedMessage()
            viewState.navigateToExtensionRejectedScreen()
        }
    }

    override fun onDismiss() {
        presenterScope.launch {
            viewState.navigateToErrorScreen()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            viewState.initView()
            extendTrial()
        }
    }

    override fun onError(errorMessage: String) {
        presenterScope.launch {
            viewState.navigateToErrorScreen()
        }
    }

    companion object

    /**
     * The interactor reports back through this presenter's callback overrides.
     */
    private val interactor = TrialExtensionInteractor(
        entityRepository = EntityRepository(),
        listener = this
    )
}
