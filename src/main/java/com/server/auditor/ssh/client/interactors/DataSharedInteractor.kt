package com.server.auditor.ssh.client.interactors

import com.server.auditor.ssh.client.app.TermiusStorage

/** Reads and writes the stored "data shared" flag through the app's storage. */
class DataSharedInteractor(private val termiusStorage: TermiusStorage) {

    fun setDataShared(shared: Boolean) {
        termiusStorage.setDataShared(shared)
    }

    /** Whether the introductory offer is still to be shown; false once it was declined. */
    fun setShowIntroductoryOffer(show: Boolean) {
        termiusStorage.preferences.edit()
            .putBoolean(IntroductoryOfferFlow.KEY_NEED_SHOW_INTRODUCTORY_OFFER, show)
            .apply()
    }
}
