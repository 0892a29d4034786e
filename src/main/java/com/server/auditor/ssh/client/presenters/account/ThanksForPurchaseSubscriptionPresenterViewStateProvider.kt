/*
 * Gives Moxy the ThanksForPurchaseSubscriptionViewState that stands behind the thanks-for-purchase
 * presenter's viewState.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.account.ThanksForPurchaseSubscriptionViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ThanksForPurchaseSubscriptionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ThanksForPurchaseSubscriptionViewState()
    }
}
