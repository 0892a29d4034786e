/*
 * Reads, from SharedPreferences, whether the onboarding trial has been marked as gifted.
 */
package trial

import android.content.SharedPreferences

/**
 * The Premium trial that comes with an account made from the onboarding screen: the onboarding
 * marks it as gifted once the sign-up there succeeds.
 */
class TrialOfferController(private val preferences: SharedPreferences) {

    /**
     * Returns false until the flag has been written.
     */
    fun isTrialGifted(): Boolean = preferences.getBoolean(KEY_TRIAL_GIFTED, false)

    private companion object {
        const val KEY_TRIAL_GIFTED = "key_3.0.0v_trial_gifted"
    }
}
