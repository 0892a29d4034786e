/*
 * Presenter for the screen shown after a subscription purchase. The first attach calls initViews.
 * checkSubscription reads the stored subscription state, closes the screen when it is active, and
 * otherwise opens the registration flow with false.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.account.ThanksForPurchaseSubscriptionView
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class ThanksForPurchaseSubscriptionPresenter : MvpPresenter<ThanksForPurchaseSubscriptionView>() {

    private val settings = TermiusStorage.getInstance()

    fun onContinueClick() {}

    fun checkSubscription() {
        presenterScope.launch {
            if (settings.isSubscriptionActive()) {
                viewState.closeScreen()
            } else {
                viewState.openRegistrationFlow(false)
            }
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initViews()
    }
}
