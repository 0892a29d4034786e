/*
 * Fetches a Play Integrity nonce through its own REST interface on the injected dispatcher and
 * returns it as a PlayIntegrityResult instead of throwing. A 2xx response with a body yields the
 * nonce string. Other responses go to mapFailure, which reads the error body or the Retry-After
 * header depending on the status. An I/O exception becomes NetworkError, and any other exception
 * becomes Error carrying that exception.
 */
package app.notifications

import app.di.RestApiClientFactory
import com.server.auditor.ssh.client.synchronization.api.models.PlayIntegrityNonceResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException

class PlayIntegrityRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {

    private companion object {}

    sealed class PlayIntegrityResult {
        data class Success(val playIntegrityNonce: String) : PlayIntegrityResult()
        object NetworkError : PlayIntegrityResult()
        data class Failed(val message: String) : PlayIntegrityResult()
        /**
         * Null when the Retry-After header is missing or is not a whole number.
         */
        data class ThrottlingError(val seconds: Int?) : PlayIntegrityResult()
        object UnknownError : PlayIntegrityResult()
        data class Error(val exception: Exception) : PlayIntegrityResult()
    }

    suspend fun fetchPlayIntegrityNonce(): PlayIntegrityResult {
        val sri = restApiClientFactory.getPlayIntegritySyncRestInterface() ?: return PlayIntegrityResult.UnknownError
        return try {
            val response = withContext(networkDispatcher) { sri.requestPlayIntegrityNonce() }
            val body = response.body()
            // A 2xx response with a null body is treated as a failure and mapped by its status.
            if (response.isSuccessful && body != null) {
                PlayIntegrityResult.Success(body.nonce)
            } else {
                mapFailure(response)
            }
        } catch (e: IOException) {
            PlayIntegrityResult.NetworkError
        } catch (e: Exception) {
            PlayIntegrityResult.Error(e)
        }
    }

    /**
     * 400 and 401 bodies carry their message under different keys, "error" and "detail". When the
     * key is absent or the body is not JSON, the result is UnknownError. Any code other than 400,
     * 401 or 429 also gives UnknownError.
     */
    private fun mapFailure(response: Response<PlayIntegrityNonceResponse>): PlayIntegrityResult =
        when (response.code()) {
            400 -> {
                val errorMessage = parseError(response.errorBody())
                if (errorMessage != null) {
                    PlayIntegrityResult.Failed(errorMessage)
                } else {
                    PlayIntegrityResult.UnknownError
                }
            }
            401 -> {
                val errorMessage = parseDetail(response.errorBody())
                if (errorMessage != null) {
                    PlayIntegrityResult.Failed(errorMessage)
                } else {
                    PlayIntegrityResult.UnknownError
                }
            }
            // Only the seconds form parses: "30" gives 30, while a date value gives null.
            429 -> PlayIntegrityResult.ThrottlingError(
                response.headers()["Retry-After"]?.toIntOrNull()
            )
            else -> PlayIntegrityResult.UnknownError
        }

    /**
     * A null body becomes an empty string, which JSONObject rejects with JSONException, so the
     * result is null.
     */
    private fun parseError(body: ResponseBody?): String? = try {
        val json = JSONObject(body?.string() ?: "")
        if (json.has("error")) json.getString("error") else null
    } catch (_: JSONException) {
        null
    }

    private fun parseDetail(body: ResponseBody?): String? = try {
        val json = JSONObject(body?.string() ?: "")
        if (json.has("detail")) json.getString("detail") else null
    } catch (_: JSONException) {
        null
    }
}
