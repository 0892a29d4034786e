/*
 * Builds the navigation direction from the manage devices survey screen to the needed tools survey
 * screen, as an action id with no arguments.
 */
package app.talmelio.ui;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

public abstract class ManageDevicesSurveyActionsKt {

    public static NavDirections toNeededToolsSurvey() {
        return new ActionOnlyNavDirections(R.id.action_manageDevicesSurveyScreen_to_neededToolsSurveyScreen);
    }
}
