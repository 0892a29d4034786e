/*
 * Drives a trial-extension promotion screen. Each action launches a coroutine in presenterScope,
 * may report an analytics event through the shared Analytics instance, and then sends one
 * navigation or close command to the view state.
 */
package com.server.auditor.ssh.client.presenters.premium.trial

import com.server.auditor.ssh.client.contracts.ProRequestFlowView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import analytics.Analytics

class ProTrialExtensionPromotionPresenter
    : MvpPresenter<ProRequestFlowView>() {

    private val interactor: Analytics = Analytics.getInstance()

    fun showPromotion() {
        presenterScope.launch {
            viewState.navigateBack()
        }
    }

    fun declineExtension() {
        presenterScope.launch {
            // The event is reported before navigating so it goes out first.
            interactor.reportTrialExtensionDeclined(false)
            viewState.navigateToProDeactivatedScreen()
        }
    }

    fun acceptExtension() {
        presenterScope.launch {
            interactor.reportTrialExtensionAccepted()
            viewState.navigateToRequestExtensionScreen()
        }
    }

    fun closePromotion() {
        presenterScope.launch {
            viewState.closeFlow()
        }
    }

    fun onEmptyAction() {
        //no op method
    }

    // Runs once per presenter, so reattaching the view does not report the promotion again.
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            interactor.reportTrialExtensionPromotionShown()
            viewState.initView()
        }
    }

}
