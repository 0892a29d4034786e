/*
 * Provides navigation actions from the managed devices survey screen as static factories.
 */
package directions;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

/** Action-only direction from the managed devices survey question to the needed tools one. */
public abstract class ManageDevicesSurveyScreenDirections {
    /**
     * Carries no arguments, so the action id alone decides the destination.
     */
    public static NavDirections toNeededToolsSurvey() {
        return new ActionOnlyNavDirections(R.id.action_manageDevicesSurveyScreen_to_neededToolsSurveyScreen);
    }
}
