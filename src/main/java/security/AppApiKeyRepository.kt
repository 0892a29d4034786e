/*
 * Reads the bytes stored under ApiKeyStorage.KEY_API_KEY and parses them as UTF-8 JSON into an
 * ApiKey with Gson.
 */
package security

import apikeys.ApiKeyStorage
import com.google.gson.Gson
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import storage.KeyValueStorage

/** Reads the API key that the last sign-in stored (ApiKey.saveApiKey), null when there is none. */
class AppApiKeyRepository(
    private val keyValueStorage: KeyValueStorage,
    private val termiusStorage: TermiusStorage,
) {
    fun getApiKey(): ApiKey? {
        val json = keyValueStorage.getBytes(ApiKeyStorage.KEY_API_KEY, null) ?: return null
        // Gson's parse exceptions are not caught here, so stored text that is not valid JSON
        // throws to the caller.
        return Gson().fromJson(String(json, Charsets.UTF_8), ApiKey::class.java)
    }
}
