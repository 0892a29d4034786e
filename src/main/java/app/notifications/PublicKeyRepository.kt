/*
 * Sends a public key to the server through the sync REST interface and reports the outcome as a
 * Result. storePublicKey runs the request on networkDispatcher. A successful response gives
 * Success, and any other response goes to toResult, which maps the HTTP status and, for 400, reads
 * the JSON error body. An IOException becomes NetworkError, while a JSONException or any other
 * exception becomes Unknown. storePublicKeyBlocking wraps the same call for non-suspending
 * callers.
 */
package app.notifications

import app.di.RestApiClientFactory
import com.server.auditor.ssh.client.synchronization.api.models.user.StorePublicKeyRequestBody
import kotlinx.coroutines.CoroutineDispatcher
import java.io.IOException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/**
 * Sends the public key through the rest client and
 * turns the server response into the Result structure.
 */
class PublicKeyRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {

    companion object {}

    sealed class Result {
        object Success : Result()
        object NetworkError : Result()
        object Unauthorized : Result()
        object Forbidden : Result()
        object Unknown : Result()
        /**
         * Bad request parameters (public key, team, device)
         * If field is null - it isn't involved in error response from server
         */
        data class BadRequestError(
            val publicKey: String?,
            val team: String?,
            val device: String?
        ) : Result()
    }

    /**
     * Only called for unsuccessful responses; any status other than 400, 401 or 403 maps to
     * Unknown.
     */
    private fun toResult(response: Response<*>): Result = when (response.code()) {
        400 -> {
            // A missing error body becomes "", which JSONObject rejects with a JSONException, and
            // storePublicKey turns that into Unknown.
            val errors = JSONObject(response.errorBody()?.string() ?: "")
            val keyErr = if (errors.has("public_key")) errors.getJSONArray("public_key") else null
            // Keeps only the first message of each field's array, and a missing key or empty array
            // gives null; for example {"team":["taken"]} yields BadRequestError(null, "taken",
            // null).
            val keyText = if ((keyErr?.length() ?: 0) > 0) keyErr?.getString(0) else null
            val teamErr = if (errors.has("team")) errors.getJSONArray("team") else null
            val teamText = if ((teamErr?.length() ?: 0) > 0) teamErr?.getString(0) else null
            val userErr = if (errors.has("device")) errors.getJSONArray("device") else null
            val userText = if ((userErr?.length() ?: 0) > 0) userErr?.getString(0) else null
            Result.BadRequestError(keyText, teamText, userText)
        }
        401 -> Result.Unauthorized
        403 -> Result.Forbidden
        else -> {
            Result.Unknown
        }
    }

    /**
     * Suspendable variant of the request
     */
    suspend fun storePublicKey(publicKey: String): Result {
        // Without a rest interface no request is sent and the result is Unknown.
        val restInterface = restApiClientFactory.getSyncRestInterface() ?: return Result.Unknown
        return try {
            val response = withContext(networkDispatcher) {
                restInterface.storePublicKey(StorePublicKeyRequestBody(publicKey))
            }
            return if (response.isSuccessful) Result.Success else toResult(response)
        } catch (e: JSONException) {
            Result.Unknown
        } catch (e: IOException) {
            Result.NetworkError
        } catch (e: Exception) {
            Result.Unknown
        }
    }

    /**
     * Blocking wrapper around storePublicKey
     */
    fun storePublicKeyBlocking(publicKey: String): Result = runBlocking {
        // Blocks the calling thread until the request finishes, while the request itself still
        // runs on networkDispatcher.
        return@runBlocking storePublicKey(publicKey)
    }

}
