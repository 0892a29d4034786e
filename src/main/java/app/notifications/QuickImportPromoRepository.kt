package app.notifications

import app.di.ServiceLocator
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import kotlinx.coroutines.withContext

/**
 * Wraps the rest client call that sends the Quick Import promo email and turns the server
 * response into a Result.
 *
 * 400 and 401 responses are reported as Failed with the message from the error body,
 * 429 as ThrottlingError with the Retry-After value, IOException as NetworkError
 * and any other exception as Error.
 */
internal class QuickImportPromoRepository() {

    sealed class Result {
        object Success : Result()
        object NetworkError : Result()
        object Unknown : Result()

        /**
         * Error message returned by the server in the error body
         */
        data class Failed(val message: String) : Result()
        data class ThrottlingError(val seconds: Int) : Result()
        data class Error(val exception: Exception) : Result()
    }

    companion object {
        private const val ERROR_KEY = "error"
        private const val DETAIL_KEY = "detail"
        private const val HEADER_RETRY_AFTER = "Retry-After"
        private const val UNAUTHORIZED = 401
        private const val BAD_REQUEST = 400
        private const val TOO_MANY_REQUESTS = 429
    }

    /**
     * An empty or missing body makes JSONObject throw JSONException, so it yields null and the
     * caller falls back to Unknown.
     */
    private fun extractDetail(errorBody: ResponseBody?): String? = try {
        JSONObject(errorBody?.string() ?: "")
                .takeIf { it.has(DETAIL_KEY) }
                ?.getString(DETAIL_KEY)
    } catch (e: JSONException) {
        null
    }

    private fun extractError(errorBody: ResponseBody?): String? = try {
        JSONObject(errorBody?.string() ?: "")
                .takeIf { it.has(ERROR_KEY) }
                ?.getString(ERROR_KEY)
    } catch (e: JSONException) {
        null
    }

    /**
     * 400 reads the "error" key and 401 reads the "detail" key; a missing key gives Unknown rather
     * than Failed.
     */
    private fun toResult(response: Response<*>): Result = when (response.code()) {
        BAD_REQUEST -> extractError(response.errorBody())?.let { Result.Failed(it) } ?: Result.Unknown
        UNAUTHORIZED -> extractDetail(response.errorBody())?.let { Result.Failed(it) } ?: Result.Unknown
        // A blank header gives Unknown, while a non-numeric value such as an HTTP date still gives
        // ThrottlingError with seconds set to -1.
        TOO_MANY_REQUESTS -> response.headers()[HEADER_RETRY_AFTER]
                ?.takeIf { it.isNotEmpty() }
                ?.let { Result.ThrottlingError(it.toIntOrNull() ?: -1) }
                ?: Result.Unknown
        else -> Result.Unknown
    }

    suspend fun sendQuickImportPromoEmail(): Result {
        // With no rest interface the call is not attempted and Unknown is returned.
        val sri = ServiceLocator.INSTANCE.apiKeyHolder.getSyncRestInterface() ?: return Result.Unknown
        return try {
            val response = withContext(ServiceLocator.INSTANCE.fixedPoolDispatcher) { sri.sendQuickImportPromoEmail() }
            return if (response.isSuccessful) Result.Success else toResult(response)
        } catch (e: IOException) {
            Result.NetworkError
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
