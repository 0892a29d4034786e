/*
 * Wraps the action from the invites-sent screen to the team presence screen as NavDirections
 * carrying no arguments.
 */
package app.talmelio.ui;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

public abstract class TeamPresenceDirections {
    public static NavDirections toTeamPresenceScreen() {
        return new ActionOnlyNavDirections(R.id.action_teamPresenceInvitesSentScreen_to_teamPresenceScreen);
    }
}
