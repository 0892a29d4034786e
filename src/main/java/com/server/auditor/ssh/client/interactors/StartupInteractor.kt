/*
 * Performs a read-modify-write of the cached survey data. Only launchCount changes, by one per
 * call, and the other survey fields are saved back unchanged.
 */
package com.server.auditor.ssh.client.interactors

import com.server.auditor.ssh.client.interactors.survey.CustomerSurveyCachedDataInteractor

/** What runs once each time the main screen starts: the start is counted for the rate-us survey. */
class StartupInteractor(private val cachedDataInteractor: CustomerSurveyCachedDataInteractor) {

    fun run() {
        val data = cachedDataInteractor.load()
        cachedDataInteractor.save(data.copy(launchCount = data.launchCount + 1))
    }
}
