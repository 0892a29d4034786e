// Part of the billing stand-in: the server-side check that a Google Play purchase is real, which
// cannot be had here. The store here sells nothing, so no purchase is ever confirmed and the app
// stays unpaid.
package com.server.auditor.ssh.client.billing

import app.di.RestApiClientFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class BillingRepository(
    private val apiKeyHolder: RestApiClientFactory,
    private val networkCoroutineDispatcher: CoroutineDispatcher
) {
    /** Asks the server to confirm and acknowledge the purchase: never confirmed here. */
    suspend fun acknowledgePurchase(info: AcknowledgeSubscriptionInfo): Boolean =
        withContext(networkCoroutineDispatcher) { false }
}
