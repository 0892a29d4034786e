package com.server.auditor.ssh.client.interactors

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage

/**
 * The introductory offer shown once after sign-in to a user without a paid plan. Starting it
 * clears the request flag, so it is not shown again.
 */
class IntroductoryOfferFlow {

    companion object {
        /** Set after sign-in; the main screen watches it and starts the flow. */
        const val KEY_NEED_SHOW_INTRODUCTORY_OFFER = "IS_NEED_SHOW_INTRODUCTORY_OFFER_FLOW"
        const val KEY_INTRODUCTORY_OFFER_SHOWN = "IS_INTRODUCTORY_OFFER_SHOWN"

        @JvmStatic
        fun start(activity: Activity) {
            TermiusStorage.getInstance().preferences.edit()
                .putBoolean(KEY_NEED_SHOW_INTRODUCTORY_OFFER, false)
                .putBoolean(KEY_INTRODUCTORY_OFFER_SHOWN, true)
                .apply()
            if (activity.isFinishing) {
                return
            }
            AlertDialog.Builder(activity)
                .setTitle(R.string.introductory_offer_title)
                .setMessage(R.string.introductory_offer_message)
                .setPositiveButton(R.string.introductory_offer_not_now, null)
                .show()
        }
    }
}
