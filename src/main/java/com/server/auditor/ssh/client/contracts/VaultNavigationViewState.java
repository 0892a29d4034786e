/*
 * Queues and forwards presenter calls for a vault navigation flow through Moxy's view state. Each
 * method wraps the call in a command and passes it to viewCommands.beforeApply. It then invokes
 * the same method on every attached view and ends with afterApply. Only initView is kept under
 * AddToEndSingleStrategy and replayed to every newly attached view. The two navigation targets and
 * finishFlow are one-execution commands: they are delivered once, and if no view is attached, they
 * wait until one attaches.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class VaultNavigationViewState extends MvpViewState<VaultNavigationView> implements VaultNavigationView {
    @Override
    public void navigateToSecureVaultScreen() {
        NavigateToSecureVaultScreenCommand command = new NavigateToSecureVaultScreenCommand();
        viewCommands.beforeApply(command);

        // Returning before afterApply leaves the command queued, so a navigation requested while
        // detached still happens once when a view attaches.
        if (hasNotView()) {
            return;
        }

        for (VaultNavigationView v : views) {
            v.navigateToSecureVaultScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        // Because initView replaces any earlier init command in the queue, calling it twice while
        // detached replays it only once on attach.
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (VaultNavigationView v : views) {
            v.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToSecureSyncSetupScreen() {
        NavigateToSecureSyncSetupScreenCommand command = new NavigateToSecureSyncSetupScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (VaultNavigationView v : views) {
            v.navigateToSecureSyncSetupScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void finishFlow() {
        // Finishing the flow is one-execution, so a view that reattaches later is not told to
        // finish again.
        FinishFlowCommand command = new FinishFlowCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (VaultNavigationView v : views) {
            v.finishFlow();
        }

        viewCommands.afterApply(command);
    }


    /**
     * The initView tag with AddToEndSingleStrategy keeps this command in the queue after it has
     * been applied.
     */
    public class InitViewCommand extends ViewCommand<VaultNavigationView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(VaultNavigationView mvpView) {
            mvpView.initView();
        }
    }

    public class FinishFlowCommand extends ViewCommand<VaultNavigationView> {
        FinishFlowCommand() {
            super("finishFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(VaultNavigationView mvpView) {
            mvpView.finishFlow();
        }
    }

    public class NavigateToSecureVaultScreenCommand extends ViewCommand<VaultNavigationView> {
        NavigateToSecureVaultScreenCommand() {
            super("navigateToSecureVaultScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(VaultNavigationView mvpView) {
            mvpView.navigateToSecureVaultScreen();
        }
    }

    public class NavigateToSecureSyncSetupScreenCommand extends ViewCommand<VaultNavigationView> {
        NavigateToSecureSyncSetupScreenCommand() {
            super("navigateToSecureSyncSetupScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(VaultNavigationView mvpView) {
            mvpView.navigateToSecureSyncSetupScreen();
        }
    }
}
