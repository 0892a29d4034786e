package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * Contract for the team presence entry screen.
 */
public interface TeamPresenceView extends MvpView {
    void initView();

    void navigateToTeamPresenceScreen();
}
