/*
 * Moxy view state for RetryNavigationView that queues each call as a command and forwards it to
 * the attached views. Calls made with no view attached wait in the queue until one attaches.
 * initView keeps only its newest copy and is replayed on every reattach. Going back and retrying
 * the last request run only once each.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class NavigationRetryViewState extends MvpViewState<RetryNavigationView> implements RetryNavigationView {
    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        // The command is queued first, so it survives even when no view is attached.
        viewCommands.beforeApply(initViewCommand);

        // Returning before afterApply leaves a one-execution command pending, so it runs when a
        // view attaches.
        if (hasNotView()) return;

        for (RetryNavigationView view : views) {
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand navigateBackCommand = new NavigateBackCommand();
        viewCommands.beforeApply(navigateBackCommand);

        if (hasNotView()) return;

        for (RetryNavigationView view : views) {
            view.navigateBack();
        }

        // Removes the executed back-navigation from the queue so a reattached view does not
        // navigate back again.
        viewCommands.afterApply(navigateBackCommand);
    }

    @Override
    public void retryLastRequest() {
        RetryLastRequestCommand retryLastRequestCommand = new RetryLastRequestCommand();
        viewCommands.beforeApply(retryLastRequestCommand);

        if (hasNotView()) return;

        for (RetryNavigationView view : views) {
            view.retryLastRequest();
        }

        viewCommands.afterApply(retryLastRequestCommand);
    }

    public class InitViewCommand extends ViewCommand<RetryNavigationView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RetryNavigationView mView) {
            mView.initView();
        }
    }

    /**
     * One execution only: a retry that has already run is not replayed, so a reattach does not
     * fire the last request twice.
     */
    public class RetryLastRequestCommand extends ViewCommand<RetryNavigationView> {
        RetryLastRequestCommand() {
            super("retryLastRequest", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RetryNavigationView mView) {
            mView.retryLastRequest();
        }
    }

    public class NavigateBackCommand extends ViewCommand<RetryNavigationView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RetryNavigationView mView) {
            mView.navigateBack();
        }
    }
}
