/*
 * Gives Moxy a new IntroductoryOfferSurveyViewState every time it requests the view state for
 * IntroductoryOfferSurveyScreenPresenter.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurveyViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `IntroductoryOfferSurveyScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return IntroductoryOfferSurveyViewState()
    }
}
