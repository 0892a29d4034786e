package com.server.auditor.ssh.client.presenters.premium.trial

import com.server.auditor.ssh.client.contracts.SupportPlanViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy locates this class by the presenter's name plus "$$ViewStateProvider".
open class `ProTrialExtensionRejectedScreenPresenter$$ViewStateProvider` :
    ViewStateProvider() {

    /**
     * Returns a SupportPlanViewState, so the view state type differs from the ProcessingView the
     * presenter declares.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return SupportPlanViewState()
    }

}
