package com.server.auditor.ssh.client.interactors

import com.server.auditor.ssh.client.app.TermiusStorage

/** Reads and writes the stored "data shared" flag through the app's storage. */
class DataSharedInteractor(private val termiusStorage: TermiusStorage) {

    fun setDataShared(shared: Boolean) {
        termiusStorage.setDataShared(shared)
    }
}
