package com.server.auditor.ssh.client.presenters

import android.app.Activity
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted
import com.server.auditor.ssh.client.contracts.OfferView
import moxy.MvpPresenter
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The introductory offer was granted: the screen tells for how long the full access lasts and what
 * follows it; continue or back closes the flow.
 */
class IntroductoryOfferCongratulationsPresenter(
    private val introductoryOfferGranted: IntroductoryOfferGranted
) : MvpPresenter<OfferView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        viewState.showOfferScreen()
        viewState.showOfferCount(accessDays())
        viewState.showOfferGranted(introductoryOfferGranted)
    }

    /** The free trial lasts 14 days, a bought trial until its first charge, the student pack has no end shown. */
    private fun accessDays(): Int? = when (introductoryOfferGranted) {
        IntroductoryOfferGranted.Education -> null
        IntroductoryOfferGranted.FreeTrial -> FREE_TRIAL_DAYS
        is IntroductoryOfferGranted.Purchased -> {
            val millis = introductoryOfferGranted.firstPaymentChargeDate.timeInMillis -
                Calendar.getInstance().timeInMillis
            // Rounded to whole days, so a charge 14 days from now reads 14 days.
            ((millis + TimeUnit.HOURS.toMillis(12)) / TimeUnit.DAYS.toMillis(1)).toInt()
        }
    }

    fun onContinueButtonClicked() {
        viewState.closeWithResult(Activity.RESULT_OK)
    }

    fun onBackPressed() {
        viewState.closeWithResult(Activity.RESULT_OK)
    }

    private companion object {
        const val FREE_TRIAL_DAYS = 14
    }
}
