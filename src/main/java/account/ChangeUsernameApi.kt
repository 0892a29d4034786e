/*
 * Runs the request on the network dispatcher and folds every outcome into one ChangeUsernameResult
 * case, so callers branch on the sealed type rather than on responses or exceptions. The JSON body
 * always carries username and security_token, and password only when it is non-null. The error
 * body is parsed once, before the status checks, and feeds both the throttling and the validation
 * cases.
 */
package account

import app.di.RestApiClientFactory
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException

/** Changes the signed-in account's username (its email) through the sync API. */
class ChangeUsernameApi(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {

    sealed class ChangeUsernameResult {
        object Success : ChangeUsernameResult()
        object NetworkError : ChangeUsernameResult()
        data class Throttled(val retryAfter: Int) : ChangeUsernameResult()
        data class ThrottledMessage(val message: String) : ChangeUsernameResult()
        data class Error(val title: String?, val message: String?) : ChangeUsernameResult()
        object UnexpectedError : ChangeUsernameResult()
        object UnknownError : ChangeUsernameResult()
    }

    /** The new username, authorised by a security token; the password goes along when given. */
    suspend fun changeUsername(username: String, token: String, password: String?): ChangeUsernameResult =
        withContext(networkDispatcher) {
            // A null client ends the call with UnknownError before any network use.
            val client = restApiClientFactory.createSyncRestInterface() ?: return@withContext ChangeUsernameResult.UnknownError
            val body = JsonObject().apply {
                addProperty("username", username)
                addProperty("security_token", token)
                password?.let { addProperty("password", it) }
            }
            try {
                val response = client.changeUsername(body)
                // A successful response has no error body, so this is null; text that is not a
                // JSON object also gives null instead of throwing.
                val error = response.errorBody()?.string()?.let {
                    runCatching { com.google.gson.JsonParser.parseString(it).asJsonObject }.getOrNull()
                }
                when {
                    response.isSuccessful -> ChangeUsernameResult.Success
                    // A numeric Retry-After header gives Throttled, e.g. "30" gives Throttled(30);
                    // a missing or non-numeric header falls back to the body's message, or to an
                    // empty string when there is none.
                    response.code() == 429 -> response.headers()["Retry-After"]?.toIntOrNull()
                        ?.let { ChangeUsernameResult.Throttled(it) }
                        ?: ChangeUsernameResult.ThrottledMessage(error?.get("message")?.asString.orEmpty())
                    // A 400 without a parseable body falls to UnexpectedError, as does every other
                    // status; title and message may each be null.
                    response.code() == 400 && error != null -> ChangeUsernameResult.Error(
                        error.get("title")?.asString, error.get("message")?.asString,
                    )
                    else -> ChangeUsernameResult.UnexpectedError
                }
            } catch (e: IOException) {
                // Only IOException is mapped here; any other exception reaches the caller.
                ChangeUsernameResult.NetworkError
            }
        }
}
