/*
 * Queues and forwards a presenter's calls to the attached ChoosePlanFlowView instances through
 * Moxy's MvpViewState. Calls made while nothing is attached are replayed when a view appears. Each
 * method builds a command, passes it through beforeApply, delivers it to all attached views, and
 * then calls afterApply. Only initView is retained for later reattaches; navigateBack,
 * navigateToChoosePlanScreen and closeFlow each run once per queued call.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ChoosePlanFlowViewState extends MvpViewState<ChoosePlanFlowView> implements ChoosePlanFlowView {

    /**
     * AddToEndSingleStrategy keeps a single init entry that is replayed on every attach. Repeated
     * calls replace it rather than stacking up.
     */
    public class InitViewCommand extends ViewCommand<ChoosePlanFlowView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChoosePlanFlowView view) {
            view.initView();
        }
    }

    public class NavigateBackCommand extends ViewCommand<ChoosePlanFlowView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChoosePlanFlowView view) {
            view.navigateBack();
        }
    }

    public class NavigateToChoosePlanScreenCommand extends ViewCommand<ChoosePlanFlowView> {

        NavigateToChoosePlanScreenCommand() {
            super("navigateToChoosePlanScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChoosePlanFlowView view) {
            view.navigateToChoosePlanScreen();
        }
    }

    /**
     * One-execution: if the flow is closed while no view is attached, the close runs once the view
     * returns, and the command is then removed.
     */
    public class CloseFlowCommand extends ViewCommand<ChoosePlanFlowView> {

        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChoosePlanFlowView view) {
            view.closeFlow();
        }
    }


    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);
        // Stopping before afterApply leaves the command in the queue, which is how a call made
        // while detached reaches the next view to attach.
        if (hasNotView()) return;

        for (ChoosePlanFlowView view : views) {
            view.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand backCommand = new NavigateBackCommand();
        viewCommands.beforeApply(backCommand);
        if (hasNotView()) return;

        for (ChoosePlanFlowView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(backCommand);
    }

    @Override
    public void closeFlow() {
        CloseFlowCommand closeCommand = new CloseFlowCommand();
        viewCommands.beforeApply(closeCommand);
        // With no view attached, the command stays queued and is not lost.
        if (hasNotView()) return;

        for (ChoosePlanFlowView view : views) {
            view.closeFlow();
        }

        viewCommands.afterApply(closeCommand);
    }

    /**
     * If this and navigateBack are both called while detached, both commands stay queued and reach
     * the attaching view in the order they were called.
     */
    @Override
    public void navigateToChoosePlanScreen() {
        NavigateToChoosePlanScreenCommand navigateCommand = new NavigateToChoosePlanScreenCommand();
        viewCommands.beforeApply(navigateCommand);
        if (hasNotView()) return;

        for (ChoosePlanFlowView view : views) {
            view.navigateToChoosePlanScreen();
        }

        viewCommands.afterApply(navigateCommand);
    }
}
