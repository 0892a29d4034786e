/*
 * Sits between a presenter and any attached AccountFlowView instances, turning each call into a
 * Moxy ViewCommand so that calls made while no view is attached are kept and delivered later.
 * Every method runs the same steps in the same order: build a command, let the command queue apply
 * its strategy through beforeApply, forward the call to each attached view, then call afterApply.
 * initView uses AddToEndSingleStrategy, so only its latest call stays queued and is re-run
 * whenever a view attaches; each other command uses OneExecutionStateStrategy, so it reaches a
 * view once and is then dropped.
 */
package com.server.auditor.ssh.client.contracts.account;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class AccountFlowViewState extends MvpViewState<AccountFlowView> implements AccountFlowView {
    @Override
    public void initView() {
        AccountFlowViewState.InitViewCommand initViewCommand = new AccountFlowViewState.InitViewCommand();
        // beforeApply comes before the view check so the command enters the queue even when
        // nothing is attached; a view that attaches later then receives it from the queue.
        this.viewCommands.beforeApply(initViewCommand);
        // hasNotView is true when the views set is empty; the loop and afterApply are both skipped
        // then, which leaves the queued command pending for the next attach.
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                AccountFlowView view = (AccountFlowView)iterator.next();
                view.initView();
            }

            // afterApply lets the strategy drop a one-shot command once the views have run it;
            // without this call a OneExecutionStateStrategy command would be replayed on every
            // later attach.
            this.viewCommands.afterApply(initViewCommand);
        }
    }

    @Override
    public void navigateBack() {
        AccountFlowViewState.NavigateBackCommand navigateBackCommand = new AccountFlowViewState.NavigateBackCommand();
        this.viewCommands.beforeApply(navigateBackCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                AccountFlowView view = (AccountFlowView)iterator.next();
                view.navigateBack();
            }

            this.viewCommands.afterApply(navigateBackCommand);
        }
    }

    @Override
    public void showProgressDialog() {
        // Show and hide are separate one-shot commands, so a view that attaches after both were
        // called with no view present receives show and then hide in call order, and a view
        // attached in between receives only the pending hide.
        AccountFlowViewState.ShowProgressDialogCommand showProgressDialogCommand = new AccountFlowViewState.ShowProgressDialogCommand();
        this.viewCommands.beforeApply(showProgressDialogCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                AccountFlowView view = (AccountFlowView)iterator.next();
                view.showProgressDialog();
            }

            this.viewCommands.afterApply(showProgressDialogCommand);
        }
    }

    @Override
    public void hideProgressDialog() {
        AccountFlowViewState.HideProgressDialogCommand hideProgressDialogCommand = new AccountFlowViewState.HideProgressDialogCommand();
        this.viewCommands.beforeApply(hideProgressDialogCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                AccountFlowView view = (AccountFlowView)iterator.next();
                view.hideProgressDialog();
            }

            this.viewCommands.afterApply(hideProgressDialogCommand);
        }
    }

    @Override
    public void finishFlowWithLoggedOutResult() {
        AccountFlowViewState.FinishFlowWithLoggedOutResultCommand finishFlowWithLoggedOutResultCommand = new AccountFlowViewState.FinishFlowWithLoggedOutResultCommand();
        this.viewCommands.beforeApply(finishFlowWithLoggedOutResultCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                AccountFlowView view = (AccountFlowView)iterator.next();
                view.finishFlowWithLoggedOutResult();
            }

            this.viewCommands.afterApply(finishFlowWithLoggedOutResultCommand);
        }
    }

    @Override
    public void navigateToRequestKeepBiometricKeysScreen() {
        AccountFlowViewState.NavigateToRequestKeepBiometricKeysCommand navigateToRequestKeepBiometricKeysCommand = new AccountFlowViewState.NavigateToRequestKeepBiometricKeysCommand();
        this.viewCommands.beforeApply(navigateToRequestKeepBiometricKeysCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                AccountFlowView view = (AccountFlowView)iterator.next();
                view.navigateToRequestKeepBiometricKeysScreen();
            }

            this.viewCommands.afterApply(navigateToRequestKeepBiometricKeysCommand);
        }
    }

    /**
     * The tag string and strategy class go to the ViewCommand constructor; with
     * AddToEndSingleStrategy a new initView removes any older queued one before being added, so at
     * most one is kept.
     */
    public class InitViewCommand extends ViewCommand<AccountFlowView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AccountFlowView mvpView) {
            mvpView.initView();
        }
    }

    /**
     * One-shot navigation: once it has run on a view it is removed, so a view attaching afterwards
     * is not sent to that screen again.
     */
    public class NavigateToRequestKeepBiometricKeysCommand extends ViewCommand<AccountFlowView> {
        NavigateToRequestKeepBiometricKeysCommand() {
            super("navigateToRequestKeepBiometricKeysScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountFlowView mvpView) {
            mvpView.navigateToRequestKeepBiometricKeysScreen();
        }
    }

    public class FinishFlowWithLoggedOutResultCommand extends ViewCommand<AccountFlowView> {
        FinishFlowWithLoggedOutResultCommand() {
            super("finishFlowWithLoggedOutResult", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountFlowView mvpView) {
            mvpView.finishFlowWithLoggedOutResult();
        }
    }

    public class NavigateBackCommand extends ViewCommand<AccountFlowView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountFlowView mvpView) {
            mvpView.navigateBack();
        }
    }

    public class ShowProgressDialogCommand extends ViewCommand<AccountFlowView> {
        ShowProgressDialogCommand() {
            super("showProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountFlowView mvpView) {
            mvpView.showProgressDialog();
        }
    }

    public class HideProgressDialogCommand extends ViewCommand<AccountFlowView> {
        HideProgressDialogCommand() {
            super("hideProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountFlowView mvpView) {
            mvpView.hideProgressDialog();
        }
    }
}
