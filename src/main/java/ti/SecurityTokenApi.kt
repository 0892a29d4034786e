/*
 * Exchanges an encoded token for a security token on the network dispatcher. It parses the success
 * or error body as JSON and maps the status code and fields, checked in a fixed order, to one
 * SecurityTokenResult.
 */
package ti

import app.di.RestApiClientFactory
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.SocketTimeoutException

/** Security tokens for sensitive account changes, from the sync API. */
class SecurityTokenApi(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
    private val gson: Gson,
) {

    /**
     * Each outcome is its own subtype, so a caller can show a wait, a server message or a generic
     * error.
     */
    sealed class SecurityTokenResult {
        data class Token(val token: String) : SecurityTokenResult()
        data class Throttled(val retryAfter: Int) : SecurityTokenResult()
        data class ErrorMessage(val title: String, val message: String) : SecurityTokenResult()
        data class UnexpectedError(val code: Int) : SecurityTokenResult()
        data class Failure(val exception: Exception) : SecurityTokenResult()
        object Timeout : SecurityTokenResult()
        object Unavailable : SecurityTokenResult()
        object NetworkError : SecurityTokenResult()
        object Unknown : SecurityTokenResult()
    }

    /** Exchanges a token the server sent (Base64) for a security token; no sign-in is needed. */
    suspend fun requestSecurityToken(encodedToken: String): SecurityTokenResult = withContext(networkDispatcher) {
        val body = JsonObject().apply { addProperty("token", encodedToken) }
        try {
            // Uses the factory's interface when it has one, else falls back to the regular one.
            val response = (restApiClientFactory.getSyncRestInterface() ?: RetrofitHelper.getRegularSyncRestInterface())
                .requestSecurityToken(body)
            // The success body is used as is. Otherwise the error body is parsed as a JsonObject,
            // and text that is not JSON leaves answer null instead of throwing.
            val answer = response.body() ?: response.errorBody()?.string()?.let { runCatching { gson.fromJson(it, JsonObject::class.java) }.getOrNull() }
            when {
                // A token counts only on a 2xx response that carries a "token" field.
                response.isSuccessful && answer?.get("token") != null -> SecurityTokenResult.Token(answer.get("token").asString)
                // Retry-After is read as whole seconds. A missing header, or one in HTTP-date
                // form, gives 0.
                response.code() == 429 -> SecurityTokenResult.Throttled(response.headers()["Retry-After"]?.toIntOrNull() ?: 0)
                // Checked before the message branch, so a 503 is reported as Unavailable even when
                // its body has a message.
                response.code() == 503 -> SecurityTokenResult.Unavailable
                // A response with a "message" and no "title" gives an empty title. For example, a
                // 400 with {"message":"Expired"} gives ErrorMessage("", "Expired").
                answer?.get("message") != null -> SecurityTokenResult.ErrorMessage(
                    answer.get("title")?.asString.orEmpty(), answer.get("message").asString,
                )
                // A 2xx response with neither a token nor a message. Any other status, such as a
                // 500 with an empty body, becomes UnexpectedError(500).
                response.isSuccessful -> SecurityTokenResult.Unknown
                else -> SecurityTokenResult.UnexpectedError(response.code())
            }
        } catch (e: SocketTimeoutException) {
            // SocketTimeoutException is an IOException, so it must be caught before the
            // IOException branch to stay distinct.
            SecurityTokenResult.Timeout
        } catch (e: IOException) {
            SecurityTokenResult.NetworkError
        } catch (e: Exception) {
            // Catches everything else, including a token field that is not a string.
            SecurityTokenResult.Failure(e)
        }
    }
}
