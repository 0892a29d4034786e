/*
 * Reaches the sync API through a client taken from the factory on each call. The factory and
 * dispatcher default to the service locator's API key holder and fixed-pool dispatcher. The bulk
 * fetch posts an empty JSON object and returns the answer's raw text. Closing the trial is handed
 * to a TeamTrialApiRepository built on the same factory and dispatcher.
 */
package com.server.auditor.ssh.client.repositories.team

import app.di.RestApiClientFactory
import app.di.ServiceLocator
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException

/** The signed-in owner's team on the sync API: its shared records and its ended trial. */
class TeamRemoteRepository(
    private val restApiClientFactory: RestApiClientFactory = ServiceLocator.INSTANCE.getApiKeyHolder(),
    private val networkDispatcher: CoroutineDispatcher = ServiceLocator.INSTANCE.getFixedPoolDispatcher(),
) {

    /** The records the server keeps for the account, as the bulk answer it sent; null when unreachable. */
    suspend fun fetchSharedItems(): String? {
        // With no client from the factory, this returns null and no request is sent.
        val client = restApiClientFactory.getSyncRestInterface() ?: return null
        return try {
            val response = withContext(networkDispatcher) { client.postBulkForAnswer(JsonObject()) }
            // A non-success status or a missing body both give null. The body is read on the
            // network dispatcher.
            if (response.isSuccessful) withContext(networkDispatcher) { response.body()?.string() } else null
        } catch (e: IOException) {
            // A network failure also gives null, the same as a non-success answer.
            null
        }
    }

    /** Closes the owner's ended team trial; false when the server could not be reached or refused. */
    suspend fun deactivateTeamTrial(): Boolean =
        TeamTrialApiRepository(restApiClientFactory, networkDispatcher).deactivateTeamTrial()
}
