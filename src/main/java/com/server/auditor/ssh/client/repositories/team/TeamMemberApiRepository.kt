/*
 * Sends one team invite and turns every outcome into an InviteResult. The outcomes are no client,
 * success, a server refusal with its error body, or an IOException from the call or the body read.
 * IOExceptions are returned as NetworkError, not thrown.
 */
package com.server.auditor.ssh.client.repositories.team

import app.di.RestApiClientFactory
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException

/** Invites a new member to the user's team on the sync API. */
class TeamMemberApiRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {

    sealed class InviteResult {
        object Sent : InviteResult()
        /** Nobody is signed in, so there is no client to send the invite with. */
        object Rejected : InviteResult()
        /** The server refused the invite; [response] is the body of its answer. */
        data class ApiError(val response: String?) : InviteResult()
        /**
         * Holds the I/O failure from sending the request or reading the error body.
         */
        data class NetworkError(val exception: IOException) : InviteResult()
    }

    suspend fun inviteTeamMember(email: String, role: String): InviteResult {
        // The client is taken from the factory on every call. If the factory has none, no request
        // is sent.
        val client = restApiClientFactory.getSyncRestInterface() ?: return InviteResult.Rejected
        // The body is a JSON object with "email" and "role" fields, for example role "Member".
        val body = JsonObject().apply {
            addProperty("email", email)
            addProperty("role", role)
        }
        return try {
            // The call runs on networkDispatcher; an IOException here or in the body read below
            // becomes NetworkError.
            val response = withContext(networkDispatcher) { client.inviteTeamMember(body) }
            if (response.isSuccessful) {
                InviteResult.Sent
            } else {
                // The error body is read on the network dispatcher as well, since reading it can
                // do I/O. It is null when the answer has no body.
                InviteResult.ApiError(withContext(networkDispatcher) { response.errorBody()?.string() })
            }
        } catch (e: IOException) {
            InviteResult.NetworkError(e)
        }
    }
}
