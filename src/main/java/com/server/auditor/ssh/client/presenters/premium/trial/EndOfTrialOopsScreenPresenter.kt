/*
 * Presenter for the end-of-trial screen. On the first view attach it asks the view to show
 * content. A continue click asks the view to open plans, and a close click asks it to close the
 * screen.
 */
package com.server.auditor.ssh.client.presenters.premium.trial

import com.server.auditor.ssh.client.contracts.trials.EndOfTrialOopsScreenView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class EndOfTrialOopsScreenPresenter : MvpPresenter<EndOfTrialOopsScreenView>() {

    fun onContinueClicked() {
        presenterScope.launch {
            viewState.openPlans()
        }
    }

    /**
     * The body is empty, so a back press sends nothing to the view.
     */
    fun onBackPressed() {

    }

    fun onCloseClicked() {
        presenterScope.launch {
            viewState.closeScreen()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            viewState.showContent()
        }
    }

}
