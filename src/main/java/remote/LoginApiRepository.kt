/*
 * Sends the login request on the network dispatcher and sorts the reply by checks in a fixed
 * order: success with a body, then 401, 426, 449, codes from 500, and finally errors parsed from
 * the body. Exceptions come back as results.
 */
package remote

import app.di.RestApiClientFactory
import com.google.gson.Gson
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.UserAuthModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The REST sign-in. Nobody is signed in yet, so the call goes out without an API key; the
 * server's answer is sorted into one [Result] per kind of reply.
 */
class LoginApiRepository(
    private val apiKeyHolder: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
    private val gson: Gson,
) {

    sealed class Result {
        data class Success(val response: AuthResponseModel) : Result()
        data class AuthyError(val error: AuthyTokenErrorModel) : Result()
        data class MinimalVersionError(val error: MinimalVersionErrorModel) : Result()
        data object Cancelled : Result()
        data class Error(val message: String) : Result()
        data class Failure(val exception: Exception) : Result()
        data object AuthError : Result()
        data class VerificationRequired(val verificationType: Int?) : Result()
        data class ServerError(val message: String) : Result()
    }

    suspend fun authenticate(userAuthModel: UserAuthModel): Result = withContext(networkDispatcher) {
        try {
            val response = RetrofitHelper.getAuthSyncRestInterface().login(userAuthModel)
            val body = response.body()
            // The error body is read once, up front, because a response body's string() consumes
            // it and later branches parse it; on success there is no error body, so it becomes an
            // empty string.
            val errorBody = response.errorBody()?.string().orEmpty()
            when {
                // A 2xx reply without a body misses every code check and ends in the last branch,
                // as a token error or as Error.
                response.isSuccessful && body != null -> Result.Success(body)
                response.code() == HTTP_UNAUTHORIZED -> Result.AuthError
                response.code() == HTTP_UPGRADE_REQUIRED ->
                    Result.MinimalVersionError(gson.fromJson(errorBody, MinimalVersionErrorModel::class.java))
                response.code() == HTTP_VERIFICATION_REQUIRED ->
                    Result.VerificationRequired(errorBody.trim().toIntOrNull())
                // Every code of 500 and up, such as 503, becomes ServerError with the code's
                // digits as its message.
                response.code() >= HTTP_SERVER_ERROR -> Result.ServerError(response.code().toString())
                else -> {
                    // Parsing is wrapped so that a malformed body falls through to Error instead
                    // of escaping as an exception.
                    val authyError = runCatching {
                        gson.fromJson(errorBody, AuthyTokenErrorModel::class.java)
                    }.getOrNull()
                    if (authyError != null && authyError.isAuthyCode) {
                        Result.AuthyError(authyError)
                    } else {
                        // An empty error body falls back to the HTTP status message.
                        Result.Error(errorBody.ifEmpty { response.message() })
                    }
                }
            }
        } catch (e: CancellationException) {
            // This clause comes before the general Exception clause because CancellationException
            // is itself an Exception; a cancelled call therefore ends as Cancelled rather than
            // Failure.
            Result.Cancelled
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    private companion object {
        const val HTTP_UNAUTHORIZED = 401
        const val HTTP_UPGRADE_REQUIRED = 426
        /** Two-factor sign-in: the server asks for the one-time code; the body is its length. */
        const val HTTP_VERIFICATION_REQUIRED = 449
        const val HTTP_SERVER_ERROR = 500
    }
}
