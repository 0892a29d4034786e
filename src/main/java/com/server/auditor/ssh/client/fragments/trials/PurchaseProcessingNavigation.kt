/*
 * Navigates this EndOfTrialScreen to the purchase processing destination, carrying the
 * subscription acknowledgement info. The NavController call runs on the main dispatcher.
 */
package com.server.auditor.ssh.client.fragments.trials

import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.navigation.fragment.NavHostFragment

internal suspend fun EndOfTrialScreen.PurchaseProcessingNavigation(
    info: AcknowledgeSubscriptionInfo
) = withContext(Dispatchers.Main) {
    NavHostFragment.findNavController(this@PurchaseProcessingNavigation).navigate(
        EntityRepository.toProcessingPurchaseScreen(info)
    )
}
