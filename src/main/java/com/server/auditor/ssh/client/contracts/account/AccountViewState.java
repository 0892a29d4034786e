/*
 * Records and forwards account-screen commands for a Moxy presenter, so that views attached later
 * still receive them. Each view method builds a matching command, passes it to the command queue
 * through beforeApply, calls the method on every attached view, then reports it with afterApply.
 * When no view is attached, the method returns right after queueing. It skips both the direct
 * calls and afterApply, which leaves the queued command to be replayed when a view attaches. Each
 * command class's strategy decides how long its command stays in the queue.
 */
package com.server.auditor.ssh.client.contracts.account;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class AccountViewState extends MvpViewState<AccountView> implements AccountView {
    @Override
    public void navigateToThanksForPurchaseScreen() {
        NavigateToThanksForPurchaseScreenCommand command = new NavigateToThanksForPurchaseScreenCommand();
        // Queueing happens before the view check so that the command survives a period when no
        // view is attached.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AccountView view : views) {
            view.navigateToThanksForPurchaseScreen();
        }
        // Under the one-execution strategy, this step lets the queue drop the command once the
        // views have run it, so it is not replayed later.
        viewCommands.afterApply(command);
    }

    @Override
    public void restoreSubscription() {
        RestoreSubscriptionCommand command = new RestoreSubscriptionCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AccountView view : views) {
            view.restoreSubscription();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AccountView view : views) {
            view.initView();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToErrorScreen() {
        NavigateToErrorScreenCommand command = new NavigateToErrorScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AccountView view : views) {
            view.navigateToErrorScreen();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void completeProgressView() {
        CompleteProgressViewCommand command = new CompleteProgressViewCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (AccountView view : views) {
            view.completeProgressView();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndSingleStrategy, so the queue keeps only the latest initView and a newly
     * attached view is initialised again on replay.
     */
    public class InitViewCommand extends ViewCommand<AccountView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AccountView mvpView) {
            mvpView.initView();
        }
    }

    /**
     * One-execution strategy: the command runs once on the views and is not kept for replay after
     * that; the tag string passed to super identifies it.
     */
    public class CompleteProgressViewCommand extends ViewCommand<AccountView> {
        CompleteProgressViewCommand() {
            super("completeProgressView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView mvpView) {
            mvpView.completeProgressView();
        }
    }

    public class RestoreSubscriptionCommand extends ViewCommand<AccountView> {
        RestoreSubscriptionCommand() {
            super("restoreSubscription", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView mvpView) {
            mvpView.restoreSubscription();
        }
    }

    public class NavigateToErrorScreenCommand extends ViewCommand<AccountView> {
        NavigateToErrorScreenCommand() {
            super("navigateToErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView mvpView) {
            mvpView.navigateToErrorScreen();
        }
    }

    /**
     * Like the other navigation command, it is applied once, so recreating a view does not
     * navigate it again.
     */
    public class NavigateToThanksForPurchaseScreenCommand extends ViewCommand<AccountView> {
        NavigateToThanksForPurchaseScreenCommand() {
            super("navigateToThanksForPurchaseScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView mvpView) {
            mvpView.navigateToThanksForPurchaseScreen();
        }
    }
}
