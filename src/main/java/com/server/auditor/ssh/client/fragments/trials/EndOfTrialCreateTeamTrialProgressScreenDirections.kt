/*
 * Builds the two NavDirections out of the team trial creation screen: to the started screen with
 * the granted end date as a Serializable Calendar, or to the oops screen with no arguments.
 */
package com.server.auditor.ssh.client.fragments.trials

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import java.util.Calendar

/** The ways on from the team trial creation screen. */
object EndOfTrialCreateTeamTrialProgressScreenDirections {

    fun toTrialStarted(grantedUntilDate: Calendar): NavDirections = object : NavDirections {
        override val actionId = R.id.action_createTeamTrialProgress_to_teamTrialStarted
        override val arguments = bundleOf("grantedUntilDate" to grantedUntilDate)
    }

    fun toOops(): NavDirections = ActionOnlyNavDirections(R.id.action_createTeamTrialProgress_to_endOfTrialOopsScreen)
}
