/*
 * Navigates this EndOfTrialScreen to the promo extension destination and passes both the promo
 * flag and the target action to EntityRepository. The switch to the main dispatcher lets
 * background coroutines call it.
 */
package com.server.auditor.ssh.client.fragments.trials

import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.navigation.fragment.NavHostFragment

internal suspend fun EndOfTrialScreen.PromoExtensionNavigation(
    promoExtension: Boolean,
    action: EndOfTeamTrialTargetAction
) = withContext(Dispatchers.Main) {
    NavHostFragment.findNavController(this@PromoExtensionNavigation).navigate(
        EntityRepository.toPromoExtensionScreen(
            promoExtension,
            action
        )
    )
}
