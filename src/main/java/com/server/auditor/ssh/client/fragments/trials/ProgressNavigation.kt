/*
 * Navigates this EndOfTrialScreen to the activation progress destination built from the target
 * action. It switches to the main dispatcher so that callers can suspend into it from any thread.
 */
package com.server.auditor.ssh.client.fragments.trials

import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.navigation.fragment.NavHostFragment

internal suspend fun EndOfTrialScreen.ProgressNavigation(targetAction: EndOfTeamTrialTargetAction) =
    withContext(Dispatchers.Main) {
        NavHostFragment.findNavController(this@ProgressNavigation).navigate(
            EntityRepository.toActivationProgressScreen(
                targetAction
            )
        )
    }
