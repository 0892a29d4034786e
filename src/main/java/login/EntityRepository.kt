/*
 * Sends the sign-in token to the account check endpoint and maps the HTTP reply to an AuthResult.
 * A success means the account exists and 404 means it does not. Any other status yields the
 * server's detail text or, when there is none, the bare code.
 */
package login

import api.SignInApi
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/** The single sign-on step of sign-in: whether the signed-in Google or Apple identity has an account. */
class EntityRepository(private val signInApi: SignInApi) {

    sealed class AuthResult {
        /** The identity has no account yet: it signs up. */
        object Success : AuthResult()
        /** The identity has an account: its vault is unlocked with the account's password. */
        class AuthenticationReceived : AuthResult()
        data class Message(val message: String) : AuthResult()
        data class ErrorCode(val code: Int) : AuthResult()
        /** No answer (no connection): nothing changes. */
        object Idle : AuthResult()
    }

    suspend fun signIn(firebaseToken: String): AuthResult {
        val response = try {
            signInApi.checkFirebaseAccount(firebaseToken)
        } catch (e: IOException) {
            // Only IOException becomes Idle, and other exceptions from the call reach the caller.
            return AuthResult.Idle
        }
        return when {
            response.isSuccessful -> AuthResult.AuthenticationReceived()
            response.code() == 404 -> AuthResult.Success
            else -> detail(response.errorBody()?.string())?.let { AuthResult.Message(it) }
                ?: AuthResult.ErrorCode(response.code())
        }
    }

    private fun detail(body: String?): String? = try {
        // A null body, a non-JSON body, or a body without a non-empty detail gives null. For
        // example, a 500 with body {} ends as ErrorCode(500).
        JSONObject(body ?: "").optString("detail").ifEmpty { null }
    } catch (e: JSONException) {
        null
    }
}
