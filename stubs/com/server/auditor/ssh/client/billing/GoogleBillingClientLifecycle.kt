// Stand-in for the app's connection to Google Play Billing, which cannot be had here. It is
// never connected to a store: no products are offered and nothing is bought, so the app stays
// unpaid. Only a test's own call to setPurchaseForTest puts a purchase in place, and only
// setOffersForTest puts offers (prices) in place.
package com.server.auditor.ssh.client.billing

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.ProductDetails
import analytics.Analytics

class GoogleBillingClientLifecycle(
    private val context: Context,
    private val lifecycle: Lifecycle,
    private val analytics: Analytics
) {
    /** The purchase the store holds for this account: none, unless a test set one. */
    val purchase: AcknowledgeSubscriptionInfo?
        get() = testPurchase

    /** The store's offer for the product: none, unless a test set one. */
    fun getOfferDetails(type: ProSubscriptionType): ProductDetails.SubscriptionOfferDetails? =
        testOffers[type]

    /** Never connected to a store. */
    val isBillingSupported: Boolean
        get() = false

    companion object {
        @Volatile
        private var testPurchase: AcknowledgeSubscriptionInfo? = null

        @Volatile
        private var testOffers: Map<ProSubscriptionType, ProductDetails.SubscriptionOfferDetails> = emptyMap()

        /** The purchase the store holds, as the server (stubs/syncserver) asks the store about it. */
        @JvmStatic
        val heldPurchase: AcknowledgeSubscriptionInfo?
            get() = testPurchase

        @VisibleForTesting
        @JvmStatic
        fun setPurchaseForTest(purchase: AcknowledgeSubscriptionInfo?) {
            testPurchase = purchase
        }

        @VisibleForTesting
        @JvmStatic
        fun setOffersForTest(offers: Map<ProSubscriptionType, ProductDetails.SubscriptionOfferDetails>) {
            testOffers = offers
        }
    }
}
