/*
 * Keeps one boolean in the preference store; deactivate only ever sets it to true, and nothing
 * here reads or clears it.
 */
package repositories

import app.di.PreferenceStore

/** Remembers that the user has seen the "Pro deactivated" screen and confirmed it. */
class ProDeactivatedStateRepository(private val preferences: PreferenceStore) {

    fun deactivate() {
        preferences.edit().putBoolean(KEY_PRO_DEACTIVATED_SEEN, true).apply()
    }

    private companion object {
        const val KEY_PRO_DEACTIVATED_SEEN = "is_pro_deactivated_screen_seen"
    }
}
