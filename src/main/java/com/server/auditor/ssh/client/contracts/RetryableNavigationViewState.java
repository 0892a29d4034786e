/*
 * Moxy view state that stands between callers and RetryableNavigationView instances: each method
 * builds a command, hands it to viewCommands, calls every attached view, then lets the command's
 * strategy finish. With no view attached the method returns after queueing, so the command waits
 * and is replayed when a view attaches. Init is kept for replay on every attach, while back
 * navigation and retry are delivered once and then dropped.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class RetryableNavigationViewState extends MvpViewState<RetryableNavigationView> implements RetryableNavigationView {

    @Override
    public void initView() {
        InitCommand command = new InitCommand();
        // beforeApply must run before the view check, so a call made while no view is attached is
        // still queued rather than lost.
        viewCommands.beforeApply(command);

        // The early return skips afterApply, which leaves the command queued for the next view
        // that attaches.
        if (hasNotView()) {
            return;
        }

        // Live views are called directly; the command object only serves the queue and later
        // replays.
        for (RetryableNavigationView view : views) {
            view.initView();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RetryableNavigationView view : views) {
            view.navigateBack();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void retryLastRequest() {
        RetryLastRequestCommand command = new RetryLastRequestCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RetryableNavigationView view : views) {
            view.retryLastRequest();
        }
        viewCommands.afterApply(command);
    }

    public class InitCommand extends ViewCommand<RetryableNavigationView> {

        InitCommand() {
            // AddToEndSingleStrategy keeps only the newest InitCommand in the queue and does not
            // remove it after it is applied, so every view that attaches later runs initView.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RetryableNavigationView mvpView) {
            mvpView.initView();
        }
    }

    public class RetryLastRequestCommand extends ViewCommand<RetryableNavigationView> {

        RetryLastRequestCommand() {
            // With OneExecutionStateStrategy, afterApply removes the command once it has reached a
            // view, so a retry is not repeated when a view reattaches.
            super("retryLastRequest", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RetryableNavigationView mvpView) {
            mvpView.retryLastRequest();
        }
    }

    public class NavigateBackCommand extends ViewCommand<RetryableNavigationView> {

        NavigateBackCommand() {
            // One-execution as well, so a view that reattaches after going back is not sent back
            // again.
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RetryableNavigationView mvpView) {
            mvpView.navigateBack();
        }
    }
}
