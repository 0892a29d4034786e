/*
 * Stores the API key as UTF-8 JSON bytes under one fixed key of a KeyValueStorage: save writes it
 * and load reads it back. Each call makes a new Gson. A later save replaces the earlier one.
 */
package apikeys

import com.google.gson.Gson
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import storage.KeyValueStorage

/** Keeps the signed-in user's sync API key (token, salts and personal key set) as JSON. */
object ApiKeyStorage {
    const val KEY_API_KEY = "sync_api_key"

    fun save(storage: KeyValueStorage, apiKey: ApiKey) {
        storage.putBytes(KEY_API_KEY, Gson().toJson(apiKey).toByteArray(Charsets.UTF_8))
    }

    /** The saved key, or null when none is saved. */
    @JvmStatic
    fun load(storage: KeyValueStorage): ApiKey? {
        val bytes = storage.getBytes(KEY_API_KEY, null) ?: return null
        return Gson().fromJson(String(bytes, Charsets.UTF_8), ApiKey::class.java)
    }
}
