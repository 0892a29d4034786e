/*
 * Builds the NavDirections the Pro trial extension request screen uses to move on: two plain
 * actions and one that carries the new end date of the trial.
 */
package com.server.auditor.ssh.client.fragments.premium.trial

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.server.auditor.ssh.client.R
import java.util.Calendar

/** The ways on from the Pro trial extension request screen. */
object ProTrialExtensionDirections {

    fun actionToExtensionRejectedScreen(): NavDirections =
        ActionOnlyNavDirections(R.id.action_proTrialExtensionRequest_to_extensionRejectedScreen)

    /** [extendedUntilDate]: the new end of the trial, shown by the success screen. */
    fun actionToSuccessfullyExtended(extendedUntilDate: Calendar): NavDirections = object : NavDirections {
        override val actionId = R.id.action_proTrialExtensionRequest_to_successfullyExtended
        // bundleOf stores the Calendar as a Serializable under the key that
        // ProTrialSuccessfullyExtendedScreen reads with getSerializable. Both sides share
        // ARG_EXTENDED_UNTIL, so renaming it changes both at once.
        override val arguments = bundleOf(ProTrialSuccessfullyExtendedScreen.ARG_EXTENDED_UNTIL to extendedUntilDate)
    }

    fun actionToEndOfTrialOopsScreen(): NavDirections =
        ActionOnlyNavDirections(R.id.action_proTrialExtensionRequest_to_endOfTrialOopsScreen)
}
