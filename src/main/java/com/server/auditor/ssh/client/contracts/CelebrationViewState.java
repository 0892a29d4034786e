/*
 * Moxy view state that sits between a presenter and any attached CelebrationView instances. Each
 * call wraps its arguments in a command and lets the command's strategy update the replay queue.
 * It then forwards the call to every attached view, or returns early when none is attached,
 * leaving the command queued so Moxy can replay it through apply once a view attaches. The init
 * command keeps only its latest copy, while confetti and close are one-shot commands removed after
 * they run.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.Calendar;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class CelebrationViewState extends MvpViewState<CelebrationView> implements CelebrationView {

    @Override
    public void playConfettiAnimation() {
        CelebrationViewState.PlayConfettiAnimationCommand playConfettiAnimationCommand = new CelebrationViewState.PlayConfettiAnimationCommand();
        this.viewCommands.beforeApply(playConfettiAnimationCommand);
        // Returning here skips afterApply, so a one-shot command such as the confetti stays queued
        // and runs on the next view that attaches instead of being lost.
        if (this.hasNotView()) {
            return;
        }

        for (CelebrationView view : views) {
            view.playConfettiAnimation();
        }
        this.viewCommands.afterApply(playConfettiAnimationCommand);
    }

    @Override
    public void initView(Calendar today) {
        CelebrationViewState.InitViewCommand initViewCommand = new CelebrationViewState.InitViewCommand(today);
        this.viewCommands.beforeApply(initViewCommand);
        if (this.hasNotView()) {
            return;
        }

        for (CelebrationView view : views) {
            view.initView(today);
        }
        this.viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void closeFlow() {
        CelebrationViewState.CloseFlowCommand closeFlowCommand = new CelebrationViewState.CloseFlowCommand();
        this.viewCommands.beforeApply(closeFlowCommand);
        if (this.hasNotView()) {
            return;
        }

        for (CelebrationView view : views) {
            view.closeFlow();
        }
        this.viewCommands.afterApply(closeFlowCommand);
    }

    public class InitViewCommand extends ViewCommand<CelebrationView> {
        public final Calendar calendar;

        InitViewCommand(Calendar today) {
            // Add-to-end-single replaces any earlier queued init command, so a view that attaches
            // later is set up with only the most recent date.
            super("initView", AddToEndSingleStrategy.class);
            calendar = today;
        }

        @Override
        public void apply(CelebrationView mvpView) {
            mvpView.initView(calendar);
        }
    }

    public class CloseFlowCommand extends ViewCommand<CelebrationView> {
        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CelebrationView mvpView) {
            mvpView.closeFlow();
        }
    }

    public class PlayConfettiAnimationCommand extends ViewCommand<CelebrationView> {
        PlayConfettiAnimationCommand() {
            super("playConfettiAnimation", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CelebrationView mvpView) {
            mvpView.playConfettiAnimation();
        }
    }
}
