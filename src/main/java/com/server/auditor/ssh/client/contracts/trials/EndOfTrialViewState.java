/*
 * Moxy view-state proxy for TrialCompletionView that the presenter calls in place of the real
 * view. Each method wraps the call in a command and lets the command queue record it. It then
 * forwards the call to every attached view and reports completion, so the queue can apply the
 * command's strategy. With no view attached it returns after queueing, and the command is replayed
 * when a view attaches.
 */
package com.server.auditor.ssh.client.contracts.trials;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class EndOfTrialViewState extends MvpViewState<TrialCompletionView>
        implements TrialCompletionView {

    @Override
    public void initView(int flowStep) {
        InitViewCommand initViewCommand = new InitViewCommand(flowStep);
        // Queued before the early return so the call is not lost while no view is attached.
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) {
            return;
        }

        for (TrialCompletionView view : views) {
            view.initView(flowStep);
        }

        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void playConfettiAnimation() {
        PlayConfettiAnimationCommand playConfettiAnimationCommand = new PlayConfettiAnimationCommand();
        viewCommands.beforeApply(playConfettiAnimationCommand);

        if (hasNotView()) {
            return;
        }

        for (TrialCompletionView view : views) {
            view.playConfettiAnimation();
        }

        viewCommands.afterApply(playConfettiAnimationCommand);
    }

    @Override
    public void closeFlow() {
        CloseFlowCommand closeFlowCommand = new CloseFlowCommand();
        viewCommands.beforeApply(closeFlowCommand);

        if (hasNotView()) {
            return;
        }

        for (TrialCompletionView view : views) {
            view.closeFlow();
        }

        viewCommands.afterApply(closeFlowCommand);
    }

    public class InitViewCommand extends ViewCommand<TrialCompletionView> {
        public final int flowStep;

        InitViewCommand(int flowStep) {
            // Under AddToEndSingleStrategy a new initView replaces any earlier queued one, so a
            // reattached view is initialised only with the latest flowStep.
            super("initView", AddToEndSingleStrategy.class);
            this.flowStep = flowStep;
        }

        @Override
        public void apply(TrialCompletionView mvpView) {
            mvpView.initView(flowStep);
        }
    }

    public class PlayConfettiAnimationCommand extends ViewCommand<TrialCompletionView> {

        PlayConfettiAnimationCommand() {
            super("playConfettiAnimation", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TrialCompletionView mvpView) {
            mvpView.playConfettiAnimation();
        }
    }

    public class CloseFlowCommand extends ViewCommand<TrialCompletionView> {

        CloseFlowCommand() {
            // Under OneExecutionStateStrategy the command leaves the queue once applied, so a
            // recreated view does not close the flow again.
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TrialCompletionView mvpView) {
            mvpView.closeFlow();
        }
    }
}
