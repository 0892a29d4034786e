package com.server.auditor.ssh.client.presenters.premium.trial

import com.server.auditor.ssh.client.contracts.ProRequestFlowViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy locates this class by the presenter's name plus "$$ViewStateProvider".
open class `ProTrialExtensionPromotionPresenter$$ViewStateProvider` :
    ViewStateProvider() {

    /**
     * Each call returns a new ProRequestFlowViewState, so no state carries over from another
     * presenter instance.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return ProRequestFlowViewState()
    }

}
