/*
 * Fetches the sync REST client from ServiceLocator and, when one exists, posts the trial-extension
 * request on the fixed-pool dispatcher, returning Retrofit's raw response.
 */
package data

import app.di.ServiceLocator
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/** Asks the sync API to extend the signed-in user's Pro trial. */
class EntityRepository {

    /** The server's answer; null when nobody is signed in. */
    suspend fun requestTrialExtension(): Response<ResponseBody>? {
        // With no client, it returns null without sending anything.
        val client = ServiceLocator.INSTANCE.getApiKeyHolder().getSyncRestInterface() ?: return null
        // Runs off the caller's dispatcher. Non-2xx answers come back as a Response for the caller
        // to check, while I/O failures throw out of this function.
        return withContext(ServiceLocator.INSTANCE.getFixedPoolDispatcher()) { client.postExtendTrial() }
    }
}
