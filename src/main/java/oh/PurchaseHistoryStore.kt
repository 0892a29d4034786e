/*
 * Saves the last purchase to SharedPreferences, writing the product id and the time in one editor
 * so that both keys land together.
 */
package oh

import android.content.SharedPreferences

/** Remembers the last product the user bought and when its purchase was acknowledged. */
class PurchaseHistoryStore(private val preferences: SharedPreferences) {

    /**
     * apply() updates the in-memory values at once and writes them to disk in the background.
     */
    fun recordPurchase(productId: String, timeMillis: Long) {
        preferences.edit()
            .putString(KEY_LAST_PRODUCT, productId)
            .putLong(KEY_LAST_PURCHASE_TIME, timeMillis)
            .apply()
    }

    private companion object {
        const val KEY_LAST_PRODUCT = "last_purchased_product_id"
        const val KEY_LAST_PURCHASE_TIME = "last_purchase_time"
    }
}
