/*
 * Sends the Firebase account check of single sign-on to the sync API and returns its raw response.
 * It uses RetrofitHelper's regular sync interface, builds the body with Gson and runs the request
 * on the network dispatcher. Unlike the e-mail calls, it has no null result.
 */
package api

import app.di.RestApiClientFactory
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/** The sync API's single sign-on calls, made before the user has an account key. */
class SignInApi(
    restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
    private val gson: Gson,
) {

    /** Asks whether an account belongs to the identity of this Firebase token. */
    suspend fun checkFirebaseAccount(firebaseToken: String): Response<ResponseBody> {
        val api = RetrofitHelper.getRegularSyncRestInterface()
        val body = gson.toJsonTree(mapOf("firebase_token" to firebaseToken)).asJsonObject
        return withContext(networkDispatcher) { api.checkFirebaseAccount(body) }
    }
}
