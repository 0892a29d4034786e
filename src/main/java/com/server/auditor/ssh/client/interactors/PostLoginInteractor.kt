/*
 * onLoginSuccess only raises the request flag. IntroductoryOfferFlow.start later clears it and
 * records the showing, which this method reads so that it does not ask twice.
 */
package com.server.auditor.ssh.client.interactors

import android.app.Activity
import app.di.PreferenceStore
import com.server.auditor.ssh.client.app.TermiusStorage

/**
 * What the main screen does once a sign-in has finished: a signed-in user without a paid plan is
 * offered the introductory offer once, and the screen's menu is rebuilt for the account.
 */
class PostLoginInteractor(
    private val storage: TermiusStorage,
    private val preferences: PreferenceStore,
) {

    fun onLoginSuccess(activity: Activity) {
        // When no account is signed in, the method returns early and the menu is not rebuilt
        // either.
        if (!storage.isLoggedIn) {
            return
        }
        if (!storage.isProModeActive &&
            !preferences.getBoolean(IntroductoryOfferFlow.KEY_INTRODUCTORY_OFFER_SHOWN, false)
        ) {
            preferences.edit()
                .putBoolean(IntroductoryOfferFlow.KEY_NEED_SHOW_INTRODUCTORY_OFFER, true)
                .apply()
        }
        // This runs whether or not the request flag was raised.
        activity.invalidateOptionsMenu()
    }
}
