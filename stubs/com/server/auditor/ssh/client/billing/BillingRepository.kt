// Part of the billing stand-in: the server-side check that a Google Play purchase is real, which
// cannot be had here. The store here sells nothing, so no purchase is confirmed and the app stays
// unpaid; only the purchase a test put in the store (setPurchaseForTest) is confirmed.
package com.server.auditor.ssh.client.billing

import app.di.RestApiClientFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class BillingRepository(
    private val apiKeyHolder: RestApiClientFactory,
    private val networkCoroutineDispatcher: CoroutineDispatcher
) {
    /** Asks the server to confirm and acknowledge the purchase: only the store's own one is. */
    suspend fun acknowledgePurchase(info: AcknowledgeSubscriptionInfo): Boolean =
        withContext(networkCoroutineDispatcher) { info == GoogleBillingClientLifecycle.heldPurchase }
}
