/*
 * Shows the celebration after a pro-trial extension. On first attach it records the extension in
 * analytics, initializes the view with the extended-until date passed in by the caller, and plays
 * the confetti animation. The OK button closes the flow.
 */
package com.server.auditor.ssh.client.presenters.premium.trial

import com.server.auditor.ssh.client.contracts.CelebrationView
import kotlinx.coroutines.launch
import analytics.Analytics
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.presenterScope
import java.util.Calendar

@InjectViewState
class ProTrialSuccessfullyExtendedPresenter(
    private val extendedUntilDate: Calendar
) : MvpPresenter<CelebrationView>() {

    private val settings: Analytics = Analytics.getInstance()

    fun onDoneClick() {
    }

    fun onOkClick() {
        presenterScope.launch {
            viewState.closeFlow()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            settings.markProTrialExtended()
            viewState.initView(extendedUntilDate)
            viewState.playConfettiAnimation()
        }
    }
}
