/*
 * Fills the navigation drawer header for a team account: the constructor inflates the team header
 * layout through MenuHeaderView and looks up the two text views, and each setter writes its text
 * straight into one of them.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

/** The drawer header of a team member: avatar, username and the team's name. */
public class TeamMenuHeader extends MenuHeaderView {

    private final TextView username;
    private final TextView teamName;

    public TeamMenuHeader(Context context) {
        super(context, R.layout.menu_header_team);
        username = findViewById(R.id.header_username);
        teamName = findViewById(R.id.header_team_name);
    }

    public void setUsername(String name) {
        username.setText(name);
    }

    public void setTeamName(String name) {
        teamName.setText(name);
    }
}
