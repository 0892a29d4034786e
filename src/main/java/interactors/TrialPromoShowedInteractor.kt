/*
 * Keeps one boolean in the given preferences. It reads false until set, and nothing here ever
 * clears it.
 */
package interactors

import android.content.SharedPreferences

/**
 * Remembers whether the end-of-trial promo has been shown, so an expired trial or plan opens it
 * once only.
 */
class TrialPromoShowedInteractor(private val preferences: SharedPreferences) {

    fun isTrialPromoShowed(): Boolean = preferences.getBoolean(KEY_TRIAL_PROMO_SHOWED, false)

    fun setTrialPromoShowed() {
        preferences.edit().putBoolean(KEY_TRIAL_PROMO_SHOWED, true).apply()
    }

    private companion object {
        const val KEY_TRIAL_PROMO_SHOWED = "trial_promo_showed"
    }
}
