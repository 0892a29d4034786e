/*
 * Sends the team trial extension request and returns the raw response. Checking the status and
 * reading the body are left to the caller.
 */
package com.server.auditor.ssh.client.repositories.team

import app.di.RestApiClientFactory
import app.di.ServiceLocator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/** The team trial's extension on the sync API. */
class TrialRemoteRepository(
    private val restApiClientFactory: RestApiClientFactory = ServiceLocator.INSTANCE.getApiKeyHolder(),
    private val networkDispatcher: CoroutineDispatcher = ServiceLocator.INSTANCE.getFixedPoolDispatcher(),
) {

    /** The server's answer to the extension request; null when nobody is signed in. */
    suspend fun extendTeamTrial(): Response<ResponseBody>? {
        // The client is taken from the factory on each call; without one, null is returned and
        // nothing is sent.
        val client = restApiClientFactory.getSyncRestInterface() ?: return null
        // The call runs on networkDispatcher. An IOException from it is not caught here and
        // reaches the caller.
        return withContext(networkDispatcher) { client.postExtendTeamTrial() }
    }
}
