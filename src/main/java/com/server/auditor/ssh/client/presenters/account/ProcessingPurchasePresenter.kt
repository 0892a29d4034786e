/*
 * Shows the processing state of a purchase. The subscription info given at construction goes to
 * the view on first attach and again on restore. The other purchase callbacks each move the view
 * to a progress, error or thanks screen. Each one launches its view command in presenterScope, so
 * commands stop once the presenter is destroyed.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo
import com.server.auditor.ssh.client.contracts.account.SubscriptionView2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class ProcessingPurchasePresenter(
    private val purchasedSubscriptionInfo: AcknowledgeSubscriptionInfo
) : MvpPresenter<SubscriptionView2>() {

    companion object

    private fun showPurchaseInfo(info: AcknowledgeSubscriptionInfo) {
        viewState.acknowledgeSubscription(info)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        showPurchaseInfo(purchasedSubscriptionInfo)
    }

    fun onPurchaseStarted() {}

    fun onPurchaseProcessing() {
        presenterScope.launch {
            viewState.completeProgressView()
        }
    }

    fun onPurchaseVerified() {
        presenterScope.launch {
            viewState.navigateToErrorScreen()
        }
    }

    fun onPurchaseRestored() {
        presenterScope.launch {
            showPurchaseInfo(purchasedSubscriptionInfo)
        }
    }

    fun onPurchaseDelayed() {
        presenterScope.launch {
            // The launch returns at once, so the caller is not blocked during the 250 ms wait.
            delay(250)
            viewState.navigateToThanksForPurchaseScreen()
        }
    }
}
