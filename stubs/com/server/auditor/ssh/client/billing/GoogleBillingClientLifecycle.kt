// Stand-in for the app's connection to Google Play Billing, which cannot be had here. It is
// never connected to a store: no products are offered and nothing is bought, so the app stays
// unpaid. Only a test's own call to setPurchaseForTest puts a purchase in place.
package com.server.auditor.ssh.client.billing

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import analytics.Analytics

class GoogleBillingClientLifecycle(
    private val context: Context,
    private val lifecycle: Lifecycle,
    private val analytics: Analytics
) {
    /** The purchase the store holds for this account: none, unless a test set one. */
    val purchase: AcknowledgeSubscriptionInfo?
        get() = testPurchase

    /** Never connected to a store. */
    val isBillingSupported: Boolean
        get() = false

    companion object {
        @Volatile
        private var testPurchase: AcknowledgeSubscriptionInfo? = null

        @VisibleForTesting
        @JvmStatic
        fun setPurchaseForTest(purchase: AcknowledgeSubscriptionInfo?) {
            testPurchase = purchase
        }
    }
}
