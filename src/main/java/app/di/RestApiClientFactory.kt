package app.di

import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper
import com.server.auditor.ssh.client.synchronization.retrofit.SyncRestInterface
import kotlinx.serialization.json.Json

/**
 * Builds the app's sync REST client, authorised with the API key the provider hands out at the
 * moment of the call. Without a key (nobody signed in) there is no client.
 */
class RestApiClientFactory(private val apiKeyProvider: () -> ApiKey?) {

    fun getSyncRestInterface(): SyncRestInterface? = createSyncRestInterface()

    fun createSyncRestInterface(): SyncRestInterface? {
        val apiKey = apiKeyProvider() ?: return null
        return RetrofitHelper.getAuthSyncRestInterface(apiKey)
    }

    /** The client for the Play Integrity nonce, asked for before there is an account and its key. */
    fun getPlayIntegritySyncRestInterface(): SyncRestInterface? = RetrofitHelper.getRegularSyncRestInterface()

    companion object {
        /** The JSON setup of the kotlinx-serialization converter: fields the app does not know are skipped. */
        val json: Json = Json { ignoreUnknownKeys = true }
    }
}
