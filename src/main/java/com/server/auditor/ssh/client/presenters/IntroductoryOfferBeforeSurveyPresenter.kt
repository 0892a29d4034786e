package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.ItemListView
import moxy.MvpPresenter

/**
 * The introduction to the introductory-offer survey: continue opens the survey; back returns to
 * the offer only when the offer screen allowed it (it had offers to show).
 */
class IntroductoryOfferBeforeSurveyPresenter(
    private val allowBackNavigation: Boolean
) : MvpPresenter<ItemListView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.refreshList()
    }

    fun onContinueClicked() {
        viewState.showNetworkError()
    }

    fun onBackPressed() {
        if (allowBackNavigation) {
            viewState.showDataChanged()
        }
    }
}
