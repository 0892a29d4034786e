/*
 * Implements TeamSetupView as a Moxy view state that sits between the presenter and any attached
 * views. Each method wraps its call in a command and lets the command queue apply that command's
 * strategy. It then forwards the call to every attached view and lets the strategy settle the
 * queue. initView is kept under AddToEndSingleStrategy, so its latest call is replayed to each
 * view that attaches later; every other command uses OneExecutionStateStrategy and is removed once
 * it has run.
 */
package com.server.auditor.ssh.client.contracts.account;

import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class TeamSetupViewState extends MvpViewState<TeamSetupView> implements TeamSetupView {

    @Override
    public void finishTeamSetup(AuthResponseModel model) {
        FinishTeamSetupCommand command = new FinishTeamSetupCommand(model);
        // beforeApply runs before the view check so the command enters the queue even when no view
        // is attached; with no view the method returns early and the queued command is delivered
        // when a view attaches.
        viewCommands.beforeApply(command);

        if(hasNotView()) return;


        for (TeamSetupView view : views) {
            view.finishTeamSetup(model);
        }

        // afterApply lets the strategy clean up; under OneExecutionStateStrategy this removes the
        // command so views that attach later do not receive it again.
        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;


        for (TeamSetupView view : views) {
            view.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressDialog() {
        ShowProgressDialogCommand command = new ShowProgressDialogCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;


        for (TeamSetupView view : views) {
            view.showProgressDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressDialog() {
        HideProgressDialogCommand command = new HideProgressDialogCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;


        for (TeamSetupView view : views) {
            view.hideProgressDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDeleteConfirmationDialog() {
        ShowDeleteConfirmationDialogCommand command = new ShowDeleteConfirmationDialogCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;


        for (TeamSetupView view : views) {
            view.showDeleteConfirmationDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void finishFlow() {
        FinishFlowCommand command = new FinishFlowCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;


        for (TeamSetupView view : views) {
            view.finishFlow();
        }

        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy removes an earlier queued command of this kind before adding this
     * one, so however many times initView is called, only one instance stays queued.
     */
    public class InitViewCommand extends ViewCommand<TeamSetupView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamSetupView view) {
            view.initView();
        }
    }

    public class FinishTeamSetupCommand extends ViewCommand<TeamSetupView> {
        /**
         * Holds the response passed to finishTeamSetup; if no view was attached at the call, the
         * view that attaches later receives this same model.
         */
        public final AuthResponseModel model;

        FinishTeamSetupCommand(AuthResponseModel model) {
            super("finishTeamSetup", OneExecutionStateStrategy.class);

            this.model = model;
        }

        @Override
        public void apply(TeamSetupView view) {
            view.finishTeamSetup(model);
        }
    }

    public class ShowDeleteConfirmationDialogCommand extends ViewCommand<TeamSetupView> {

        ShowDeleteConfirmationDialogCommand() {
            super("showDeleteConfirmationDialog", OneExecutionStateStrategy.class);

        }

        @Override
        public void apply(TeamSetupView view) {
            view.showDeleteConfirmationDialog();
        }
    }

    public class FinishFlowCommand extends ViewCommand<TeamSetupView> {

        FinishFlowCommand() {
            super("finishFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamSetupView view) {
            view.finishFlow();
        }
    }

    /**
     * Show and hide are separate one-shot commands and neither is kept after it runs, so the queue
     * keeps no lasting record of whether the progress dialog is showing.
     */
    public class ShowProgressDialogCommand extends ViewCommand<TeamSetupView> {

        ShowProgressDialogCommand() {
            super("showProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamSetupView view) {
            view.showProgressDialog();
        }
    }

    public class HideProgressDialogCommand extends ViewCommand<TeamSetupView> {

        HideProgressDialogCommand() {
            super("hideProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamSetupView view) {
            view.hideProgressDialog();
        }
    }
}
