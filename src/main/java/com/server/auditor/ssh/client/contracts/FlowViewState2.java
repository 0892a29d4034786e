/*
 * Moxy view state for FlowView2 that records each call as a command and forwards it to every
 * attached view. When no view is attached, a method returns after beforeApply, so its command
 * waits in the queue and is replayed through apply on the next attach. initView uses
 * add-to-end-single and stays queued for every later view, while closeFlow and retryLastRequest
 * are one-shot and leave the queue after running.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class FlowViewState2 extends MvpViewState<FlowView2> implements FlowView2 {

    @Override
    public void initView() {
        FlowViewState2.InitViewCommand initViewCommand = new FlowViewState2.InitViewCommand();
        this.viewCommands.beforeApply(initViewCommand);
        if (this.hasNotView()) {
            return;
        }

        for (FlowView2 view : views) {
            view.initView();
        }
        this.viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void closeFlow() {
        FlowViewState2.CloseFlowCommand closeFlowCommand = new FlowViewState2.CloseFlowCommand();
        this.viewCommands.beforeApply(closeFlowCommand);
        if (this.hasNotView()) {
            return;
        }

        for (FlowView2 view : views) {
            view.closeFlow();
        }
        this.viewCommands.afterApply(closeFlowCommand);
    }

    @Override
    public void retryLastRequest() {
        FlowViewState2.RetryLastRequestCommand retryLastRequestCommand = new FlowViewState2.RetryLastRequestCommand();
        // A retry requested while detached runs once on the next attached view; its one-shot
        // strategy then removes it, so the retry call is not repeated on each recreation.
        this.viewCommands.beforeApply(retryLastRequestCommand);
        if (this.hasNotView()) {
            return;
        }

        for (FlowView2 view : views) {
            view.retryLastRequest();
        }
        this.viewCommands.afterApply(retryLastRequestCommand);
    }

    public class InitViewCommand extends ViewCommand<FlowView2> {
        InitViewCommand() {
            // Replaces any earlier queued init command, so only one copy is kept.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FlowView2 mvpView) {
            mvpView.initView();
        }
    }

    public class CloseFlowCommand extends ViewCommand<FlowView2> {
        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FlowView2 mvpView) {
            mvpView.closeFlow();
        }
    }

    public class RetryLastRequestCommand extends ViewCommand<FlowView2> {
        RetryLastRequestCommand() {
            super("retryLastRequest", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FlowView2 mvpView) {
            mvpView.retryLastRequest();
        }
    }
}
