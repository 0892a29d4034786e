package com.server.auditor.ssh.client.interactors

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
}
