/*
 * Builds the argument-free navigation action that leads from the app usage survey screen to the
 * manage-devices survey screen.
 */
package app.talmelio.ui;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

public abstract class AppUsageSurveyDirections {
    public static NavDirections toManageDevicesSurveyScreen() {
        return new ActionOnlyNavDirections(R.id.action_appUsageSurveyScreen_to_manageDevicesSurveyScreen);
    }
}
