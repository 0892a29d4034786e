/*
 * Records the calls on the team presence view as Moxy commands and forwards them to the attached
 * views. initView is queued under AddToEndSingleStrategy, so each view that attaches is
 * initialised from the latest queued copy. navigateToTeamPresenceScreen is a one-execution
 * command: it is delivered once, or held until the next attach when no view is present.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class TeamPresenceViewState extends MvpViewState<TeamPresenceView> implements TeamPresenceView {

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        // Returning before afterApply keeps a one-execution navigation queued until a view
        // attaches to receive it.
        if (hasNotView())
            return;

        for (TeamPresenceView v : views) {
            v.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToTeamPresenceScreen() {
        // Removed from the queue after delivery, so a recreated view does not navigate to the
        // screen a second time.
        NavigateToTeamPresenceScreenCommand command = new NavigateToTeamPresenceScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (TeamPresenceView v : views) {
            v.navigateToTeamPresenceScreen();
        }

        viewCommands.afterApply(command);
    }

    public class InitViewCommand extends ViewCommand<TeamPresenceView> {
        InitViewCommand(){
            // Commands with this tag replace one another in the queue, leaving at most one init to
            // replay.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamPresenceView teamPresenceView) {
            teamPresenceView.initView();
        }
    }

    public class NavigateToTeamPresenceScreenCommand extends ViewCommand<TeamPresenceView> {
        NavigateToTeamPresenceScreenCommand(){
            super("navigateToTeamPresenceScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamPresenceView teamPresenceView) {
            teamPresenceView.navigateToTeamPresenceScreen();
        }
    }
}
