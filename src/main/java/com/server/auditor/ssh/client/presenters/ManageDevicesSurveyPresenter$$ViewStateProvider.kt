package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.SurveyViewStateImpl

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `ManageDevicesSurveyPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Creates a new view state for the presenter to replay commands into.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return SurveyViewStateImpl()
    }
}
