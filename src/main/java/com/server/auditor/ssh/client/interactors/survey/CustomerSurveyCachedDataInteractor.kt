/*
 * The whole survey state is one JSON string under a single key. load decodes it or falls back to
 * defaults, save replaces it, and clear removes it, so the next load returns defaults.
 */
package com.server.auditor.ssh.client.interactors.survey

import app.di.PreferenceStore
import com.google.gson.Gson

/** The customer survey data cached as JSON in the insensitive preferences. */
class CustomerSurveyCachedDataInteractor(
    private val preferenceStore: PreferenceStore,
    private val gson: Gson,
) {
    /** How often the app was started, and where the rate-us survey stands. */
    data class CachedData(
        val launchCount: Int = 0,
        val rating: Int = 0,
        val completed: Boolean = false,
        val postponedAt: Long = 0L,
    )

    fun load(): CachedData {
        val json = preferenceStore.getString(KEY_CACHED_DATA, null) ?: return CachedData()
        /**
         * Any decoding failure, and Gson's null result for empty input, falls back to a CachedData
         * with every default.
         */
        return runCatching { gson.fromJson(json, CachedData::class.java) }.getOrNull() ?: CachedData()
    }

    fun save(data: CachedData) {
        preferenceStore.edit().putString(KEY_CACHED_DATA, gson.toJson(data)).apply()
    }

    fun clear() {
        preferenceStore.edit().remove(KEY_CACHED_DATA).apply()
    }

    private companion object {
        const val KEY_CACHED_DATA = "customer_survey_cached_data"
    }
}
