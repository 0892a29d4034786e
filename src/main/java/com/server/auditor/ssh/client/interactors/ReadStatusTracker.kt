/*
 * Each markAsRead reads the stored JSON array of ids, adds the id to the set and writes the whole
 * set back. Marking the same id twice therefore leaves one entry.
 */
package com.server.auditor.ssh.client.interactors

import app.di.PreferenceStore
import com.google.gson.Gson

/** Which items the user has read, kept as JSON in the insensitive preferences. */
class ReadStatusTracker(
    private val preferenceStore: PreferenceStore,
    private val gson: Gson,
) {
    fun markAsRead(id: Int) {
        preferenceStore.edit().putString(KEY_READ_IDS, gson.toJson(readIds() + id)).apply()
    }

    /**
     * When nothing is stored under the key, the result is an empty set.
     */
    private fun readIds(): Set<Int> =
        preferenceStore.getString(KEY_READ_IDS, null)
            ?.let { gson.fromJson(it, Array<Int>::class.java).toSet() }
            ?: emptySet()

    private companion object {
        const val KEY_READ_IDS = "read_in_app_message_ids"
    }
}
