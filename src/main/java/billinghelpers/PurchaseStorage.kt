/*
 * Records acknowledged purchase tokens as one string set in SharedPreferences and answers whether
 * a given token is in that set.
 */
package billinghelpers

import android.content.SharedPreferences

/** Keeps the tokens of the store purchases the app has already acknowledged. */
class PurchaseStorage(private val preferences: SharedPreferences) {

    /**
     * With nothing stored, the empty default makes every token read as not acknowledged.
     */
    fun isAcknowledged(purchaseToken: String): Boolean =
        preferences.getStringSet(KEY_ACKNOWLEDGED_TOKENS, emptySet())!!.contains(purchaseToken)

    fun setAcknowledged(purchaseToken: String) {
        // A new set is built and stored whole. Adding a token that is already there leaves the
        // stored set as it was.
        val tokens = preferences.getStringSet(KEY_ACKNOWLEDGED_TOKENS, emptySet())!!.toMutableSet()
        tokens.add(purchaseToken)
        preferences.edit().putStringSet(KEY_ACKNOWLEDGED_TOKENS, tokens).apply()
    }

    private companion object {
        const val KEY_ACKNOWLEDGED_TOKENS = "acknowledged_purchase_tokens"
    }
}
