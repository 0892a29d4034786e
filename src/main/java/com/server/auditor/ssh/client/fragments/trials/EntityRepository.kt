package com.server.auditor.ssh.client.fragments.trials

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction

/** The ways on from the end-of-trial screen (its navigation directions). */
object EntityRepository {

    /**
     * The trial extension offer; [promoExtension] and the plan [action] the user was about to
     * take go with it.
     */
    fun toPromoExtensionScreen(promoExtension: Boolean, action: EndOfTeamTrialTargetAction): NavDirections =
        object : NavDirections {
            override val actionId = R.id.action_endOfTrialScreen_to_promoExtensionScreen
            override val arguments = bundleOf("promoExtension" to promoExtension, "action" to action)
        }

    /** The team deactivation screen, which then goes on to the plan [targetAction]. */
    fun toActivationProgressScreen(targetAction: EndOfTeamTrialTargetAction): NavDirections =
        object : NavDirections {
            override val actionId = R.id.action_endOfTrialScreen_to_activationProgressScreen
            override val arguments = bundleOf("endOfTeamTrialTargetAction" to targetAction)
        }
}
