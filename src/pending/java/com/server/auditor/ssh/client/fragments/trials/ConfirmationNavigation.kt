/*
 * Navigates this EndOfTrialScreen to the confirmation destination built from the target action. It
 * runs on the main dispatcher so that the NavController is used from the UI thread.
 */
package com.server.auditor.ssh.client.fragments.trials

import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.navigation.fragment.NavHostFragment

internal suspend fun EndOfTrialScreen.ConfirmationNavigation(targetAction: EndOfTeamTrialTargetAction) =
    withContext(Dispatchers.Main) {
        NavHostFragment.findNavController(this@ConfirmationNavigation).navigate(
            EntityRepository.toConfirmationScreen(
                targetAction
            )
        )
    }
