/*
 * Checks an API key by calling the bulk-account endpoint with that key on the network dispatcher.
 * It turns the HTTP outcome, or any thrown exception, into a checker result.
 */
package keysource

import apikey.ApiKeyChecker
import app.di.RestApiClientFactory
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The sync API side of [ApiKeyChecker]: the account of the key is requested with the key itself
 * (not the one [restApiClientFactory] holds for the signed-in user, as the key may be a new one).
 */
class ApiKeyCheckerSource(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {
    suspend fun check(apiKey: ApiKey): ApiKeyChecker.Result = withContext(networkDispatcher) {
        try {
            // execute() blocks, which is why it runs inside withContext. Any exception, including
            // an I/O failure, becomes an Error result below.
            val response = RetrofitHelper.getAuthSyncRestInterface(apiKey).getBulkAccount().execute()
            when {
                response.isSuccessful -> ApiKeyChecker.Result.Valid
                // Only 401 means the key is refused. For example, a 500 gives an Error whose
                // message is "HTTP 500", not Invalid.
                response.code() == HTTP_UNAUTHORIZED -> ApiKeyChecker.Result.Invalid
                else -> ApiKeyChecker.Result.Error(IllegalStateException("HTTP ${response.code()}"))
            }
        } catch (e: Exception) {
            ApiKeyChecker.Result.Error(e)
        }
    }

    private companion object {
        const val HTTP_UNAUTHORIZED = 401
    }
}
