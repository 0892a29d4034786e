/*
 * Wraps LogoutView calls in Moxy commands so the presenter can call them whether or not a view is
 * attached. Each method queues its command through beforeApply, forwards the call to every
 * attached view, and calls afterApply only when a view was present. initView is kept in the queue
 * as a single latest entry and re-run on each attach, while back navigation, logout and the
 * sign-in chooser jump use OneExecutionStateStrategy and reach a view only once.
 */
package com.server.auditor.ssh.client.contracts.account;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class LogoutViewState extends MvpViewState<LogoutView> implements LogoutView {
    @Override
    public void initView() {
        LogoutViewState.InitViewCommand initViewCommand = new LogoutViewState.InitViewCommand();
        this.viewCommands.beforeApply(initViewCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                LogoutView view = (LogoutView)iterator.next();
                view.initView();
            }

            this.viewCommands.afterApply(initViewCommand);
        }
    }

    @Override
    public void navigateBack() {
        LogoutViewState.NavigateBackCommand navigateBackCommand = new LogoutViewState.NavigateBackCommand();
        this.viewCommands.beforeApply(navigateBackCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                LogoutView view = (LogoutView)iterator.next();
                view.navigateBack();
            }

            this.viewCommands.afterApply(navigateBackCommand);
        }
    }

    @Override
    public void navigateToSignInChooserScreen() {
        LogoutViewState.NavigateToSignInChooserCommand navigateToSignInChooserCommand = new LogoutViewState.NavigateToSignInChooserCommand();
        this.viewCommands.beforeApply(navigateToSignInChooserCommand);
        // With no view attached, the chooser navigation stays queued after beforeApply and is
        // delivered when a view attaches, then removed.
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                LogoutView view = (LogoutView)iterator.next();
                view.navigateToSignInChooserScreen();
            }

            this.viewCommands.afterApply(navigateToSignInChooserCommand);
        }
    }

    @Override
    public void makeLogout() {
        // makeLogout is one-shot: after it has reached a view it leaves the queue, so a view that
        // reattaches does not run the logout a second time.
        LogoutViewState.MakeLogoutCommand makeLogoutCommand = new LogoutViewState.MakeLogoutCommand();
        this.viewCommands.beforeApply(makeLogoutCommand);
        // If no view is present, afterApply is skipped and the logout command waits in the queue
        // until a view attaches.
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                LogoutView view = (LogoutView)iterator.next();
                view.makeLogout();
            }

            this.viewCommands.afterApply(makeLogoutCommand);
        }
    }

    /**
     * Tagged initView with AddToEndSingleStrategy, so a new call replaces any queued one and at
     * most one is kept for replay.
     */
    public class InitViewCommand extends ViewCommand<LogoutView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LogoutView mvpView) {
            mvpView.initView();
        }
    }

    public class NavigateBackCommand extends ViewCommand<LogoutView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LogoutView mvpView) {
            mvpView.navigateBack();
        }
    }

    public class MakeLogoutCommand extends ViewCommand<LogoutView> {
        MakeLogoutCommand() {
            super("makeLogout", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LogoutView mvpView) {
            mvpView.makeLogout();
        }
    }

    public class NavigateToSignInChooserCommand extends ViewCommand<LogoutView> {
        NavigateToSignInChooserCommand() {
            super("navigateToSignInChooserScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LogoutView mvpView) {
            mvpView.navigateToSignInChooserScreen();
        }
    }
}
