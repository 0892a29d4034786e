/*
 * Stores a single true flag in the preference store once data has been shared.
 */
package app.notifications

import app.di.PreferenceStore
import kotlinx.coroutines.CoroutineDispatcher

/** Remembers that data has been shared with a team vault. */
class DataSharedRepository(
    private val preferenceStore: PreferenceStore,
    private val ioDispatcher: CoroutineDispatcher
) {
    fun markDataShared() {
        // This only ever sets true; nothing here clears the flag.
        preferenceStore.edit().putBoolean(KEY_DATA_SHARED, true).apply()
    }

    private companion object {
        const val KEY_DATA_SHARED = "was_data_shared"
    }
}
