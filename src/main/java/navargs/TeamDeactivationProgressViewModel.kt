/*
 * Reads the plan the team owner moves to after deactivation, which must be present.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction

/** The argument of the team deactivation screen: the plan the owner goes to once it is done. */
data class TeamDeactivationProgressViewModel(
    val endOfTeamTrialTargetAction: EndOfTeamTrialTargetAction,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TeamDeactivationProgressViewModel(
            bundle.getParcelable<EndOfTeamTrialTargetAction>("endOfTeamTrialTargetAction")!!
        )
    }
}
