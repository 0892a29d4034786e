/*
 * Shows on first attach how many days the started team trial has left, then plays the confetti.
 * Continue and back both close the flow.
 */
package com.server.auditor.ssh.client.presenters.trials

import com.server.auditor.ssh.client.contracts.trials.EndOfTrialViewState
import com.server.auditor.ssh.client.contracts.trials.TrialCompletionView
import moxy.MvpPresenter
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/** The team trial has started: how many days it runs (until [grantedUntilDate]), with confetti. */
class EndOfTrialTeamTrialStartedScreenPresenter(
    private val grantedUntilDate: Calendar,
) : MvpPresenter<TrialCompletionView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Measured once against the device clock at attach, so the count does not change while the
        // screen stays open.
        val left = grantedUntilDate.timeInMillis - System.currentTimeMillis()
        // Milliseconds left divided by one day, rounded to the nearest whole day: 13.6 days shows
        // 14 and 13.4 shows 13. A date already passed gives 0 or a negative count, for example
        // -2.6 gives -3.
        viewState.initView((left / TimeUnit.DAYS.toMillis(1).toDouble()).roundToInt())
        viewState.playConfettiAnimation()
    }

    fun onContinueButtonClick() {
        viewState.closeFlow()
    }

    fun handleBackPressed() {
        viewState.closeFlow()
    }
}

// Moxy locates this class by the presenter's name plus "$$ViewStateProvider".
class `EndOfTrialTeamTrialStartedScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EndOfTrialViewState()
}
