/*
 * Builds the NavDirections out of the team trial extension request: an argument-free action to the
 * oops screen, one carrying reason to the rejected screen, and one carrying the group and host
 * counts and the new end date to the success screen.
 */
package com.server.auditor.ssh.client.fragments.team.dialogs

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.fragments.premium.trial.ProTrialSuccessfullyExtendedScreen
import java.util.Calendar

/** The ways on from the team trial extension request screen. */
object TeamTrialRequestExtensionDirections {

    fun actionToEndOfTrialOopsScreen(): NavDirections =
        ActionOnlyNavDirections(R.id.action_teamTrialRequestExtension_to_endOfTrialOopsScreen)

    /** [reason]: the count the request screen showed when the server refused. */
    fun actionToExtensionRejectedScreen(reason: Int): NavDirections = object : NavDirections {
        override val actionId = R.id.action_teamTrialRequestExtension_to_extensionRejectedScreen
        override val arguments = bundleOf("reason" to reason)
    }

    /** [extendedUntilDate]: the new end of the team trial, shown by the success screen. */
    fun actionToSuccessfullyExtendedScreen(groupCount: Int, hostCount: Int, extendedUntilDate: Calendar): NavDirections =
        object : NavDirections {
            override val actionId = R.id.action_teamTrialRequestExtension_to_successfullyExtended
            // The date key is the success screen's own constant, so both sides use the same name;
            // the Calendar goes in as a Serializable.
            override val arguments = bundleOf(
                "groupCount" to groupCount,
                "hostCount" to hostCount,
                ProTrialSuccessfullyExtendedScreen.ARG_EXTENDED_UNTIL to extendedUntilDate,
            )
        }
}
