/*
 * Builds the navigation direction, with no arguments, from the team presence promotion screen to
 * the team presence screen.
 */
package app.talmelio.ui;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

public abstract class SetupTalmeLioPromotionActionsKt {

    public static NavDirections toTeamPresence() {
        return new ActionOnlyNavDirections(R.id.action_teamPresenceSetupTalmeLioPromotionScreen_to_teamPresenceScreen);
    }
}
