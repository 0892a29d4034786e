/*
 * Sends an e-mail address to the password-reset endpoint on the network dispatcher and folds the
 * response or any thrown error into one Result.
 */
package ti

import app.di.RestApiClientFactory
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/** The REST request that mails an account a link to reset its password; nobody is signed in. */
class PasswordResetRepository(
    restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {

    /**
     * Callers branch on the sealed subtypes instead of catching exceptions.
     */
    sealed class Result {
        data object Sent : Result()
        data class Refused(val message: String) : Result()
        /** No answer: the device has no connection or the server cannot be reached. */
        data class NetworkError(val exception: IOException) : Result()
        /**
         * Any error that is not an IOException, such as one raised while building or reading the
         * request.
         */
        data class Failure(val exception: Exception) : Result()
    }

    /**
     * The whole request, including reading the error body, runs on networkDispatcher.
     */
    suspend fun requestReset(email: String): Result = withContext(networkDispatcher) {
        try {
            val body = JsonObject().apply { addProperty("email", email) }
            val response = RetrofitHelper.getRegularSyncRestInterface().resetPassword(body)
            // A refusal's message is the error body's "detail" when present, else the status code.
            // For example, a 400 with {"detail":"Unknown"} gives "Unknown", and a 400 with an
            // empty body gives "400".
            if (response.isSuccessful) Result.Sent
            else Result.Refused(detail(response.errorBody()?.string()) ?: response.code().toString())
        } catch (e: IOException) {
            // IOException is caught before Exception, so network problems are not reported as
            // Failure.
            Result.NetworkError(e)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    private fun detail(body: String?): String? = try {
        // A null body becomes "", which JSONObject rejects with JSONException and so yields null.
        // A missing or empty "detail" also maps to null through ifEmpty.
        JSONObject(body ?: "").optString("detail").ifEmpty { null }
    } catch (e: JSONException) {
        null
    }
}
