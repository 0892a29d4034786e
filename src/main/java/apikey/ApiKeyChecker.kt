/*
 * Lets callers ask whether an API key is still accepted. check hands the key to the
 * ApiKeyCheckerSource and returns that source's Result unchanged. The three cases let a caller
 * tell a refused key from a failed request.
 */
package apikey

import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import keysource.ApiKeyCheckerSource

/** Asks the sync API whether an API key is still accepted. */
class ApiKeyChecker(private val source: ApiKeyCheckerSource) {

    sealed class Result {
        /** The server accepts the key. */
        data object Valid : Result()

        /** The server refuses the key (it was revoked or never existed). */
        data object Invalid : Result()

        /** No answer: the server could not be reached or failed. */
        data class Error(val exception: Exception) : Result()
    }

    suspend fun check(apiKey: ApiKey): Result = source.check(apiKey)
}
