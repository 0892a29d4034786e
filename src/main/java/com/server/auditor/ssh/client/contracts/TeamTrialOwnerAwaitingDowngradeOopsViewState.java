/*
 * Each presenter call builds a fresh command object, hands it to the shared command queue,
 * forwards the call to every attached view and then reports it as applied. The strategies differ:
 * showOops uses AddToEndSingleStrategy, so the oops screen is kept for a view that attaches later,
 * while info, the downgrade error, the downgraded result and closing run once. The nested command
 * classes carry the tag and strategy and repeat the call when the queue replays them.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for TeamTrialOwnerAwaitingDowngradeOopsView: each call is recorded as a command and replayed to a view that
 * attaches later, as its strategy says.
 */
public class TeamTrialOwnerAwaitingDowngradeOopsViewState extends MvpViewState<TeamTrialOwnerAwaitingDowngradeOopsView> implements TeamTrialOwnerAwaitingDowngradeOopsView {

    @Override
    public void showOops() {
        ShowOopsCommand command = new ShowOopsCommand();
        // Queueing comes before the view check, so a call made while no view is attached is still
        // kept and delivered on attach.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        // Every attached view gets the call, not just the first one.
        for (TeamTrialOwnerAwaitingDowngradeOopsView view : views) {
            view.showOops();
        }
        // Lets the strategy act after delivery; a OneExecutionStateStrategy command is removed
        // here, so it is not replayed.
        viewCommands.afterApply(command);
    }

    @Override
    public void showInfo() {
        ShowInfoCommand command = new ShowInfoCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TeamTrialOwnerAwaitingDowngradeOopsView view : views) {
            view.showInfo();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showDowngradeError() {
        ShowDowngradeErrorCommand command = new ShowDowngradeErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TeamTrialOwnerAwaitingDowngradeOopsView view : views) {
            view.showDowngradeError();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void onDowngraded() {
        OnDowngradedCommand command = new OnDowngradedCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TeamTrialOwnerAwaitingDowngradeOopsView view : views) {
            view.onDowngraded();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TeamTrialOwnerAwaitingDowngradeOopsView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command of this class in the queue, so repeated
     * showOops calls leave a single entry.
     */
    public class ShowOopsCommand extends ViewCommand<TeamTrialOwnerAwaitingDowngradeOopsView> {
        ShowOopsCommand() {
            super("showOops", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamTrialOwnerAwaitingDowngradeOopsView mvpView) {
            mvpView.showOops();
        }
    }

    /**
     * Run-once: the command stays queued only until some view has received it.
     */
    public class ShowInfoCommand extends ViewCommand<TeamTrialOwnerAwaitingDowngradeOopsView> {
        ShowInfoCommand() {
            super("showInfo", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamTrialOwnerAwaitingDowngradeOopsView mvpView) {
            mvpView.showInfo();
        }
    }

    public class ShowDowngradeErrorCommand extends ViewCommand<TeamTrialOwnerAwaitingDowngradeOopsView> {
        ShowDowngradeErrorCommand() {
            super("showDowngradeError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamTrialOwnerAwaitingDowngradeOopsView mvpView) {
            mvpView.showDowngradeError();
        }
    }

    /**
     * Runs once, like the commands below it, so a re-created view does not repeat the downgraded
     * handling.
     */
    public class OnDowngradedCommand extends ViewCommand<TeamTrialOwnerAwaitingDowngradeOopsView> {
        OnDowngradedCommand() {
            super("onDowngraded", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamTrialOwnerAwaitingDowngradeOopsView mvpView) {
            mvpView.onDowngraded();
        }
    }

    public class CloseCommand extends ViewCommand<TeamTrialOwnerAwaitingDowngradeOopsView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamTrialOwnerAwaitingDowngradeOopsView mvpView) {
            mvpView.close();
        }
    }
}
