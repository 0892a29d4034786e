/*
 * Sends the phone number and token to the sync API on the network dispatcher and sorts the reply
 * into a TwoFactorResult; only IOException is caught, so other exceptions reach the caller.
 */
package pg

import app.di.RestApiClientFactory
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException

/** The cloud sync settings on the sync API. */
class CloudSyncRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {

    sealed class TwoFactorResult {
        data class Enabled(val token: String) : TwoFactorResult()
        object InvalidPhoneNumber : TwoFactorResult()
        object NetworkError : TwoFactorResult()
        data class Error(val message: String) : TwoFactorResult()
    }

    /** Turns on two-factor authentication with the codes sent to this phone number. */
    suspend fun enableTwoFactorAuth(phoneNumber: String, token: String): TwoFactorResult = withContext(networkDispatcher) {
        val client = restApiClientFactory.createSyncRestInterface()
            ?: return@withContext TwoFactorResult.Error("Not signed in")
        val body = JsonObject().apply {
            addProperty("phone_number", phoneNumber)
            addProperty("token", token)
        }
        try {
            val response = client.enableTwoFactorAuth(body)
            when {
                // The token comes from a string field of the success body; a missing body or field
                // gives an empty token.
                response.isSuccessful -> TwoFactorResult.Enabled(response.body()?.get("authy_id")?.asString.orEmpty())
                // Any 400 is read as a bad phone number, and other failures carry the error body's
                // text, which may be empty.
                response.code() == 400 -> TwoFactorResult.InvalidPhoneNumber
                else -> TwoFactorResult.Error(response.errorBody()?.string().orEmpty())
            }
        } catch (e: IOException) {
            TwoFactorResult.NetworkError
        }
    }
}
