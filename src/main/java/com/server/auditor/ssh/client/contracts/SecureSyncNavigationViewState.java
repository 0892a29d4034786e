/*
 * Queues and forwards a presenter's navigation calls to every attached SecureSyncNavigationView
 * through Moxy's MvpViewState. Each method queues its command before checking for attached views,
 * so a call made while detached is replayed on attach. initView stays queued for every later
 * attach. navigateBack and navigateToSecureSyncSetupScreen are removed by afterApply after one
 * delivery, so they are not repeated.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SecureSyncNavigationViewState extends MvpViewState<SecureSyncNavigationView> implements SecureSyncNavigationView {

    /**
     * AddToEndSingleStrategy: only one init entry exists in the queue at a time, and it is
     * replayed on each attach.
     */
    public class InitViewCommand extends ViewCommand<SecureSyncNavigationView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SecureSyncNavigationView view) {
            view.initView();
        }
    }

    public class NavigateBackCommand extends ViewCommand<SecureSyncNavigationView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SecureSyncNavigationView view) {
            view.navigateBack();
        }
    }

    /**
     * One-execution, so the setup screen is opened only once per call, even if views reattach
     * afterwards.
     */
    public class NavigateToSecureSyncSetupScreenCommand extends ViewCommand<SecureSyncNavigationView> {

        NavigateToSecureSyncSetupScreenCommand() {
            super("navigateToSecureSyncSetupScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SecureSyncNavigationView view) {
            view.navigateToSecureSyncSetupScreen();
        }
    }



    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);
        // Returning here skips afterApply, so the command waits in the queue for the next view.
        if (hasNotView()) return;

        for (SecureSyncNavigationView view : views) {
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand navigateBackCommand = new NavigateBackCommand();
        viewCommands.beforeApply(navigateBackCommand);
        if (hasNotView()) return;

        for (SecureSyncNavigationView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(navigateBackCommand);
    }

    @Override
    public void navigateToSecureSyncSetupScreen() {
        NavigateToSecureSyncSetupScreenCommand navigateToSecureSyncSetupScreenCommand = new NavigateToSecureSyncSetupScreenCommand();
        // If this and navigateBack are both queued while detached, both run in call order when a
        // view attaches.
        viewCommands.beforeApply(navigateToSecureSyncSetupScreenCommand);
        if (hasNotView()) return;

        for (SecureSyncNavigationView view : views) {
            view.navigateToSecureSyncSetupScreen();
        }

        viewCommands.afterApply(navigateToSecureSyncSetupScreenCommand);
    }
}
