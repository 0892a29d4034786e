/*
 * Turns single preference keys into LiveData. Each call makes a new LiveData with its own change
 * listener, registered only while it has active observers. On becoming active it reloads the
 * stored value, so a change made while it was inactive is still picked up.
 */
package di

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/** The app's settings preferences, read as LiveData that follows later writes to a key. */
class ObservablePreferences(private val preferences: SharedPreferences) {

    fun booleanLiveData(key: String, defaultValue: Boolean): LiveData<Boolean> =
        object : LiveData<Boolean>() {
            // Kept in a field so the same listener can be unregistered later and stays strongly
            // reachable, because SharedPreferences holds listeners only weakly; changes to other
            // keys are ignored.
            private val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changedKey ->
                if (changedKey == key) {
                    value = prefs.getBoolean(key, defaultValue)
                }
            }

            override fun onActive() {
                value = preferences.getBoolean(key, defaultValue)
                preferences.registerOnSharedPreferenceChangeListener(listener)
            }

            override fun onInactive() {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }

    /**
     * Works the same way as booleanLiveData; a missing key yields defaultValue, which may be null.
     */
    fun stringLiveData(key: String, defaultValue: String?): LiveData<String?> =
        object : LiveData<String?>() {
            private val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changedKey ->
                if (changedKey == key) {
                    value = prefs.getString(key, defaultValue)
                }
            }

            override fun onActive() {
                value = preferences.getString(key, defaultValue)
                preferences.registerOnSharedPreferenceChangeListener(listener)
            }

            override fun onInactive() {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
}
