/*
 * Builds the NavDirections out of the deactivation progress screen: an argument-free action to the
 * oops screen, and one carrying the chosen target action to the fully deactivated screen.
 */
package com.server.auditor.ssh.client.fragments.team

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction

/** The ways on from the team deactivation screen. */
object TeamDeactivationProgressScreenDirections {

    fun actionTeamDeactivationProgressScreenToEndOfTrialOopsScreen(): NavDirections =
        ActionOnlyNavDirections(R.id.action_teamDeactivationProgressScreen_to_endOfTrialOopsScreen)

    fun actionTeamDeactivationProgressScreenToFullyDeactivatedScreen(action: EndOfTeamTrialTargetAction): NavDirections =
        object : NavDirections {
            override val actionId = R.id.action_teamDeactivationProgressScreen_to_fullyDeactivatedScreen
            // bundleOf throws at runtime unless the action is a type a Bundle can hold, such as
            // Parcelable or Serializable.
            override val arguments = bundleOf("endOfTeamTrialTargetAction" to action)
        }
}
