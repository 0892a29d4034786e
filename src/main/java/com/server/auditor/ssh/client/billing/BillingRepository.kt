/*
 * Runs the purchase check on the injected network dispatcher, so a caller may suspend on it from
 * any thread. The outcome is folded into one Boolean: only a reply the client reports as
 * successful gives true, while no client, a null reply, an unsuccessful reply or an IOException
 * all give false.
 */
package com.server.auditor.ssh.client.billing

import app.di.RestApiClientFactory
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * The server's check of a Google Play purchase: the server asks the store whether the purchase is
 * real and, for a signed-in account, puts the account on the purchase's plan.
 */
class BillingRepository(
    private val apiKeyHolder: RestApiClientFactory,
    private val networkCoroutineDispatcher: CoroutineDispatcher
) {
    /** Asks the server to confirm and acknowledge the purchase; false when it refuses or is out of reach. */
    suspend fun acknowledgePurchase(info: AcknowledgeSubscriptionInfo): Boolean =
        withContext(networkCoroutineDispatcher) {
            // The purchase goes to the server as a JSON object with exactly these two keys.
            val body = JsonObject().apply {
                addProperty("product_id", info.productId)
                addProperty("purchase_token", info.purchaseToken)
            }
            // A purchase made before signing in is checked without an account.
            val api = apiKeyHolder.createSyncRestInterface() ?: apiKeyHolder.getPlayIntegritySyncRestInterface()
            try {
                // The ?. chain yields null when there is no client or no reply, and null == true
                // is false, so both cases return false without throwing.
                api?.acknowledgeGooglePlayPurchase(body)?.isSuccessful == true
            } catch (e: IOException) {
                // Only I/O failures become false; any other exception still reaches the caller.
                false
            }
        }
}
