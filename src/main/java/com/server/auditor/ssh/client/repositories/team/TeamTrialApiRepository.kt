/*
 * Wraps two sync API calls, each of which takes a client from the factory first. Creation yields a
 * started trial with its end date, a refusal or a failure; closing yields only whether it
 * succeeded. Requests and body reads run on the injected dispatcher, and an IOException from
 * either counts as a failure.
 */
package com.server.auditor.ssh.client.repositories.team

import app.di.RestApiClientFactory
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException

/** Starts, or closes once it has ended, the signed-in user's team trial on the sync API. */
class TeamTrialApiRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {

    sealed class Result {
        /** [validUntil]: the end of the team trial, in the server's date form. */
        data class Started(val validUntil: String) : Result()
        /** The server refused (the account had its team trial already, or nobody is signed in). */
        object Refused : Result()
        /**
         * Any status other than success, 400 or 403, or an IOException.
         */
        object Failed : Result()
    }

    suspend fun createTeamTrial(teamName: String, licenseTypeId: Int, productId: String): Result {
        // A missing client is reported as Refused, not Failed, and no request is sent.
        val client = restApiClientFactory.getSyncRestInterface() ?: return Result.Refused
        // Sends the team name, license type id and product id as "team_name", "license_type_id"
        // and "product_id".
        val body = JsonObject().apply {
            addProperty("team_name", teamName)
            addProperty("license_type_id", licenseTypeId)
            addProperty("product_id", productId)
        }
        return try {
            val response = withContext(networkDispatcher) { client.postCreateTeamTrial(body) }
            when {
                // The success body is parsed as a JSON object, and its "valid_until" string goes
                // unchanged into Started.
                response.isSuccessful -> Result.Started(
                    JsonParser.parseString(withContext(networkDispatcher) { response.body()?.string() }.orEmpty())
                        .asJsonObject.get("valid_until").asString
                )
                // 400 and 403 mean Refused; any other error status, such as 404 or 500, gives
                // Failed.
                response.code() == 400 || response.code() == 403 -> Result.Refused
                else -> Result.Failed
            }
        } catch (e: IOException) {
            Result.Failed
        }
    }

    /** Closes the owner's ended team trial; false when the server could not be reached or refused. */
    suspend fun deactivateTeamTrial(): Boolean {
        // No client means false, and nothing is sent.
        val client = restApiClientFactory.getSyncRestInterface() ?: return false
        return try {
            // Only the status decides the result; the answer's body is never read.
            withContext(networkDispatcher) { client.postDeactivateTeamTrial() }.isSuccessful
        } catch (e: IOException) {
            false
        }
    }
}
