/*
 * Requests a token over the sync REST interface on the injected dispatcher and returns a
 * TokenResult instead of throwing. Only a 2xx response with a body counts as Success; 401 and 403
 * get their own results, I/O failures become NetworkError, and every other failure becomes
 * UnknownError.
 */
package app.notifications

import app.di.RestApiClientFactory
import com.server.auditor.ssh.client.synchronization.api.models.user.CentrifugeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONException
import java.io.IOException

class CentrifugeTokenRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {

    sealed class TokenResult {
        data class Success(val centrifugeToken: CentrifugeToken) : TokenResult()
        object NetworkError : TokenResult()
        object Unauthorized : TokenResult()
        object Forbidden : TokenResult()
        object UnknownError : TokenResult()
    }

    suspend fun fetchCentrifugeToken(): TokenResult {
        // With no interface available, no request is made and UnknownError is returned.
        val sri = restApiClientFactory.getSyncRestInterface() ?: return TokenResult.UnknownError
        return try {
            val response = withContext(networkDispatcher) { sri.requestCentrifugoToken() }
            val body = response.body()
            // A 2xx response with a null body is not a success: it goes through mapStatusToResult
            // and, for example with 204, ends as UnknownError.
            if (response.isSuccessful && body != null) {
                TokenResult.Success(body)
            } else {
                mapStatusToResult(response.code())
            }
        } catch (_: JSONException) {
            TokenResult.UnknownError
        } catch (_: IOException) {
            TokenResult.NetworkError
        } catch (_: Exception) {
            TokenResult.UnknownError
        }
    }

    private fun mapStatusToResult(code: Int): TokenResult = when (code) {
        403 -> TokenResult.Forbidden
        401 -> TokenResult.Unauthorized
        else -> TokenResult.UnknownError
    }
}
