/*
 * Requests the team's public keys by device and reports every outcome as a `FetchResult` instead
 * of throwing. The request runs on the injected network dispatcher. A missing client, a failed
 * response without a 401 or 403 status, a null body or a parse error becomes `Error`. IO failures
 * become `NetworkError`, and 401 and 403 statuses become `Unauthorized` and `Forbidden`.
 */
package app.notifications

import app.di.RestApiClientFactory
import com.server.auditor.ssh.client.synchronization.api.models.user.TeamPublicKeysByDevices
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * Loads the team public keys by devices from the server
 */
class PublicKeysFetcher(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher
) {
    /**
     * Requests the team public keys
     */
    suspend fun fetchPublicKeys(): FetchResult {
        return try {
            // When no client is available, this returns `Error` before any request is made.
            val restApiClient = restApiClientFactory.getSyncRestInterface()
                ?: return FetchResult.Error

            // Only the request itself is moved to `networkDispatcher`, and the response is handled
            // back in the caller's context.
            when (val response = withContext(networkDispatcher) {
                restApiClient.requestPublicKeys()
            }) {
                else -> {
                    val payload = response.body()
                    // Success needs both a successful status and a non-null body. For example, a
                    // 200 with a null body goes to `mapErrorCode(200)` and yields `Error`.
                    if (response.isSuccessful && payload != null) {
                        FetchResult.Success(payload)
                    } else {
                        mapErrorCode(response.code())
                    }
                }
            }
        } catch (e: JSONException) {
            FetchResult.Error
        } catch (e: IOException) {
            // `IOException` is caught before the general `Exception`, so connection failures are
            // reported as `NetworkError` rather than `Error`.
            FetchResult.NetworkError
        } catch (e: Exception) {
            FetchResult.Error
        }
    }

    /**
     * Only 401 and 403 get their own results, and every other code maps to `Error`.
     */
    private fun mapErrorCode(code: Int): FetchResult {
        return when (code) {
            401 -> FetchResult.Unauthorized
            403 -> FetchResult.Forbidden
            else -> FetchResult.Error
        }
    }

    /** Result of [fetchPublicKeys] operation */
    sealed class FetchResult {

        /** Contains [TeamPublicKeysByDevices] */
        data class Success(
            val teamPublicKeysByDevices: TeamPublicKeysByDevices
        ) : FetchResult()

        /** Network Error */
        object NetworkError : FetchResult()

        /** User is not logged in */
        object Unauthorized : FetchResult()

        /** No rights to read response from backend */
        object Forbidden : FetchResult()

        /** Other errors */
        object Error : FetchResult()
    }

}
