/*
 * start is where the request flag is consumed. In one edit it turns
 * KEY_NEED_SHOW_INTRODUCTORY_OFFER off and KEY_INTRODUCTORY_OFFER_SHOWN on, then opens the
 * navigation container with the flow action. PostLoginInteractor checks the shown flag, so after
 * one start the post-login step no longer requests the offer.
 */
package com.server.auditor.ssh.client.interactors

import android.app.Activity
import android.content.Intent
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity

/**
 * The introductory offer shown once after sign-in to a user without a paid plan. Starting it
 * clears the request flag, so it is not shown again.
 */
class IntroductoryOfferFlow {

    companion object {
        /** Set after sign-in; the main screen watches it and starts the flow. */
        const val KEY_NEED_SHOW_INTRODUCTORY_OFFER = "IS_NEED_SHOW_INTRODUCTORY_OFFER_FLOW"
        /**
         * Once this flag is true, PostLoginInteractor stops raising the request flag.
         */
        const val KEY_INTRODUCTORY_OFFER_SHOWN = "IS_INTRODUCTORY_OFFER_SHOWN"
        /** Names the navigation graph introductory_offer_flow. */
        const val INTRODUCTORY_OFFER_FLOW_ACTION = "introductoryOfferFlow"

        @JvmStatic
        fun start(activity: Activity) {
            // Both flags are written before the isFinishing check, so a start on a closing
            // activity still counts as shown.
            TermiusStorage.getInstance().preferences.edit()
                .putBoolean(KEY_NEED_SHOW_INTRODUCTORY_OFFER, false)
                .putBoolean(KEY_INTRODUCTORY_OFFER_SHOWN, true)
                .apply()
            if (activity.isFinishing) {
                return
            }
            // The survey whose answers decide the offer; the server grants or refuses it.
            activity.startActivity(
                Intent(activity, FragmentNavigationContainerActivity::class.java)
                    .setAction(INTRODUCTORY_OFFER_FLOW_ACTION)
            )
        }
    }
}
