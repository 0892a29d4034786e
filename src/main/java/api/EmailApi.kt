/*
 * Sends the pre-account e-mail calls of sign-up and sign-in to the sync API: the e-mail check and
 * the SSO login page lookup. Each call takes the Play Integrity sync interface from the factory,
 * builds a JSON body with Gson, and runs the request on the injected dispatcher. The raw response
 * goes back for the caller to read.
 */
package api

import app.di.RestApiClientFactory
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/** The sync API's e-mail check of a sign-up or sign-in, made before the user has an account key. */
class EmailApi(
    private val apiKeyHolder: RestApiClientFactory,
    private val dispatcherProvider: CoroutineDispatcher,
    private val jsonProvider: Gson,
) {

    /** Asks whether the e-mail has an account; [captcha] is the reCAPTCHA token of the check, if any. */
    suspend fun checkEmail(email: String, captcha: String?): Response<ResponseBody>? {
        // With no interface from the factory, the caller gets null instead of a response, and no
        // request is sent.
        val api = apiKeyHolder.getPlayIntegritySyncRestInterface() ?: return null
        val body = jsonProvider.toJsonTree(mapOf("email" to email, "recaptcha" to captcha)).asJsonObject
        return withContext(dispatcherProvider) { api.checkEmail(body) }
    }

    /** Asks for the enterprise SSO login page of the e-mail's domain. */
    suspend fun getSsoLoginUrl(email: String): Response<ResponseBody>? {
        val api = apiKeyHolder.getPlayIntegritySyncRestInterface() ?: return null
        val body = jsonProvider.toJsonTree(mapOf("email" to email)).asJsonObject
        return withContext(dispatcherProvider) { api.getSsoLoginUrl(body) }
    }
}
