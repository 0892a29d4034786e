/*
 * Forwards FlowView calls to all attached views and queues each one as a Moxy command for views
 * that attach later. initView uses AddToEndSingleStrategy, so only its newest call is kept and
 * replayed on reattach. closeFlow and retryLastRequest use OneExecutionStateStrategy and reach a
 * view once, waiting in the queue if none is attached. Each method calls beforeApply before the
 * hasNotView check so the command is recorded even when it cannot be delivered yet.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class FlowViewState extends MvpViewState<FlowView> implements FlowView {

    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) {
            return;
        }

        for (FlowView view : views){
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    public class InitViewCommand extends ViewCommand<FlowView> {
        InitViewCommand() {
            // Repeated initView calls collapse to one queued entry that each newly attached view
            // receives.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FlowView mvpView) {
            mvpView.initView();
        }
    }

    @Override
    public void closeFlow() {
        CloseFlowCommand closeFlowCommand = new CloseFlowCommand();
        viewCommands.beforeApply(closeFlowCommand);

        if (hasNotView()) {
            return;
        }

        for (FlowView view : views){
            view.closeFlow();
        }

        viewCommands.afterApply(closeFlowCommand);
    }

    public class CloseFlowCommand extends ViewCommand<FlowView> {
        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FlowView mvpView) {
            mvpView.closeFlow();
        }
    }

    @Override
    public void retryLastRequest() {
        RetryLastRequestCommand retryLastRequestCommand = new RetryLastRequestCommand();
        viewCommands.beforeApply(retryLastRequestCommand);

        // With no view attached, the retry stays queued and runs when a view attaches, because
        // afterApply is not reached.
        if (hasNotView()) {
            return;
        }

        for (FlowView view : views){
            view.retryLastRequest();
        }

        // afterApply removes the one-shot retry so a reattached view does not repeat the request.
        viewCommands.afterApply(retryLastRequestCommand);
    }

    public class RetryLastRequestCommand extends ViewCommand<FlowView> {
        RetryLastRequestCommand() {
            super("retryLastRequest", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FlowView mvpView) {
            mvpView.retryLastRequest();
        }
    }
}
