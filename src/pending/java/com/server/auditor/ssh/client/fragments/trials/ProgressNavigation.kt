package com.server.auditor.ssh.client.fragments.trials

import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import v4.FragmentRouter

/**
 * Main dispatcher is required for nav controller calls; the target action decides what the
 * activation progress screen runs.
 */
internal suspend fun EndOfTrialScreen.ProgressNavigation(targetAction: EndOfTeamTrialTargetAction) =
    withContext(Dispatchers.Main) {
        FragmentRouter.navController(this@ProgressNavigation).navigate(
            EntityRepository.toActivationProgressScreen(
                targetAction
            )
        )
    }
