/*
 * Asks the sync API for a security token and maps the HTTP answer to a sealed
 * ObtainSecurityTokenResult, so callers branch on a case rather than on status codes. The password
 * bytes are Base64-encoded into a JSON body, and the request is authorised with an ApiKey that
 * holds only the given key string. All of it, building the body included, runs on the network
 * dispatcher, which defaults to Dispatchers.IO. Failed requests come back as results rather than
 * as exceptions.
 */
package app.auth.login

import sync.encryption.Base64Encoder
import com.google.gson.JsonObject
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Asks the sync API for a security token for the signed-in user, who proves it is them with their
 * password (as the app encodes it for the server) and is authorised by their API key.
 */
class ObtainSecurityTokenInteractor(
    private val networkDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    sealed class ObtainSecurityTokenResult {
        data class Success(val token: String) : ObtainSecurityTokenResult()
        data class Conflict(val code: Int) : ObtainSecurityTokenResult()
        data class Forbidden(val code: Int) : ObtainSecurityTokenResult()
        data class ServerError(val code: Int) : ObtainSecurityTokenResult()
        data class UnexpectedResponse(val code: Int) : ObtainSecurityTokenResult()
        data class UnknownError(val exception: Exception) : ObtainSecurityTokenResult()
        data class Unauthorized(val code: Int) : ObtainSecurityTokenResult()
        object InvalidPassword : ObtainSecurityTokenResult()
        object ThrottledLater : ObtainSecurityTokenResult()
        object OutdatedApp : ObtainSecurityTokenResult()
        object NetworkError : ObtainSecurityTokenResult()
    }

    suspend fun obtainSecurityToken(encodedPassword: ByteArray, apiKey: String): ObtainSecurityTokenResult =
        withContext(networkDispatcher) {
            // Base64Encoder turns the already encoded password bytes into text for the JSON
            // "password" field.
            val body = JsonObject().apply { addProperty("password", Base64Encoder.encode(encodedPassword)) }
            try {
                // The auth interface is built on every call from the apiKey argument; the other
                // three ApiKey fields are null.
                val response = RetrofitHelper.getAuthSyncRestInterface(ApiKey(null, apiKey, null, null))
                    .requestSecurityToken(body)
                // A missing body, or a body without "token", gives null here. Only on 200 or 201
                // does that null matter, and it then gives UnexpectedResponse. Other codes never
                // read the token.
                val token = response.body()?.get("token")
                // Example: a 503 gives ServerError(503), while a 302 or a 404 matches no case and
                // gives UnexpectedResponse with that code.
                when (val code = response.code()) {
                    200, 201 -> if (token != null) {
                        ObtainSecurityTokenResult.Success(token.asString)
                    } else {
                        ObtainSecurityTokenResult.UnexpectedResponse(code)
                    }
                    // A 400 is taken as a wrong password without the body being read. Like
                    // ThrottledLater and OutdatedApp, InvalidPassword carries no code, since each
                    // stands for one status.
                    400 -> ObtainSecurityTokenResult.InvalidPassword
                    401 -> ObtainSecurityTokenResult.Unauthorized(code)
                    403 -> ObtainSecurityTokenResult.Forbidden(code)
                    409 -> ObtainSecurityTokenResult.Conflict(code)
                    429 -> ObtainSecurityTokenResult.ThrottledLater
                    490 -> ObtainSecurityTokenResult.OutdatedApp
                    in 500..599 -> ObtainSecurityTokenResult.ServerError(code)
                    else -> ObtainSecurityTokenResult.UnexpectedResponse(code)
                }
            } catch (e: IOException) {
                // IOException is caught first because it is also an Exception. In the other order
                // no network failure would reach NetworkError.
                ObtainSecurityTokenResult.NetworkError
            } catch (e: Exception) {
                // Anything else thrown inside the try ends as UnknownError with the exception
                // kept. That includes asString failing on a token that is not a plain string.
                ObtainSecurityTokenResult.UnknownError(e)
            }
        }
}
