package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.MultikeyInfoViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `MultikeyPromotionPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Creates the view state that records commands sent to the promotion view.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return MultikeyInfoViewState()
    }
}
