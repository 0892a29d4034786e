/*
 * Wraps one storage flag and one preference key. setDataShared, setStorageEnabled and the
 * isEnabled setter all write the same data-shared flag, and sharedState and the isEnabled getter
 * read it back, so each sees the others' writes. The introductory-offer request flag goes straight
 * into the storage's preferences. The companion hands an SSO sign-in over to
 * IntroductoryOfferFlow.
 */
package com.server.auditor.ssh.client.interactors

import android.app.Activity
import com.server.auditor.ssh.client.app.TermiusStorage

/** Reads and writes the stored "data shared" flag through the app's storage. */
class DataSharedInteractor(private val termiusStorage: TermiusStorage) {

    fun setDataShared(shared: Boolean) {
        termiusStorage.setDataShared(shared)
    }

    /** The stored "data shared" flag. */
    val sharedState: Boolean
        get() = termiusStorage.dataShared

    /** The stored "data shared" flag, read and written. */
    var isEnabled: Boolean
        get() = termiusStorage.dataShared
        set(value) = setDataShared(value)

    /** Whether the introductory offer is still to be shown; false once it was declined. */
    fun setShowIntroductoryOffer(show: Boolean) {
        termiusStorage.preferences.edit()
            .putBoolean(IntroductoryOfferFlow.KEY_NEED_SHOW_INTRODUCTORY_OFFER, show)
            .apply()
    }

    /** Whether the signed-in account's data is shared (synced); set on once an SSO user is in. */
    fun setStorageEnabled(enabled: Boolean) {
        termiusStorage.setDataShared(enabled)
    }

    companion object {
        /** After an SSO sign-in the introductory offer comes next, unless the screen is closing. */
        @JvmStatic
        fun handle(activity: Activity) {
            // This is a static entry point, so Java callers need no instance, and it keeps no
            // state of its own.
            IntroductoryOfferFlow.start(activity)
        }
    }
}
