package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.ItemListViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/** Moxy finds this provider by the presenter's name plus "$$ViewStateProvider". */
class `IntroductoryOfferBeforeSurveyPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ItemListViewState()
}
