/*
 * Passes presenter calls for the trial extension screen on to every attached
 * ProTrialExtensionView, and records each call as a Moxy ViewCommand so a view that attaches later
 * can catch up. Each method builds its command and gives it to viewCommands.beforeApply so the
 * strategy can queue it. It then returns early if no view is attached, and otherwise calls the
 * same method on each view before finishing with afterApply. initView uses AddToEndSingleStrategy,
 * so only its latest call stays queued; the other six commands use OneExecutionStateStrategy and
 * are delivered once.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.Calendar;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Every method here shares the views set and the viewCommands queue inherited from MvpViewState,
 * and the presenter calls this object as if it were the view.
 */
public class ExtensionViewState extends MvpViewState<ProTrialExtensionView> implements ProTrialExtensionView {

    @Override
    public void showExtensionNotAllowedMessage() {
        ShowExtensionNotAllowedMessageCommand showExtensionNotAllowedMessageCommand = new ShowExtensionNotAllowedMessageCommand();
        // beforeApply runs before the view check so the command is queued even when no view is
        // attached.
        viewCommands.beforeApply(showExtensionNotAllowedMessageCommand);

        // Returning here skips afterApply, so a one-shot command stays queued and is applied once
        // when a view next attaches.
        if (hasNotView()) {
            return;
        }

        for (ProTrialExtensionView view : views){
            view.showExtensionNotAllowedMessage();
        }

        // For OneExecutionStateStrategy commands, afterApply removes the entry, so a later
        // reattach does not show the message a second time.
        viewCommands.afterApply(showExtensionNotAllowedMessageCommand);
    }

    public class ShowExtensionNotAllowedMessageCommand extends ViewCommand<ProTrialExtensionView> {
        ShowExtensionNotAllowedMessageCommand() {
            // The string names the command in the queue, and OneExecutionStateStrategy makes it a
            // one-time event rather than lasting state.
            super("showExtensionNotAllowedMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionView mvpView) {
            mvpView.showExtensionNotAllowedMessage();
        }
    }

    @Override
    public void navigateToExtensionRejectedScreen() {
        NavigateToExtensionRejectedScreenCommand navigateToExtensionRejectedScreenCommand = new NavigateToExtensionRejectedScreenCommand();
        viewCommands.beforeApply(navigateToExtensionRejectedScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (ProTrialExtensionView view : views){
            view.navigateToExtensionRejectedScreen();
        }

        viewCommands.afterApply(navigateToExtensionRejectedScreenCommand);
    }

    public class NavigateToExtensionRejectedScreenCommand extends ViewCommand<ProTrialExtensionView> {
        NavigateToExtensionRejectedScreenCommand() {
            super("navigateToExtensionRejectedScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionView mvpView) {
            mvpView.navigateToExtensionRejectedScreen();
        }
    }

    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) {
            return;
        }

        for (ProTrialExtensionView view : views){
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    public class InitViewCommand extends ViewCommand<ProTrialExtensionView> {
        InitViewCommand() {
            // AddToEndSingleStrategy drops any earlier queued initView and appends this one, so
            // two calls leave one entry, which is reapplied on every attach, unlike the one-shot
            // commands.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionView mvpView) {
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

        for (ProTrialExtensionView view : views){
            view.closeFlow();
        }

        viewCommands.afterApply(closeFlowCommand);
    }

    public class CloseFlowCommand extends ViewCommand<ProTrialExtensionView> {
        CloseFlowCommand() {
            // Because closeFlow is one-shot, a close requested while no view is attached reaches
            // the next attached view and is then removed.
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionView mvpView) {
            mvpView.closeFlow();
        }
    }

    @Override
    public void navigateToSuccessScreen(Calendar calendar) {
        // The same Calendar instance goes into the queued command and to every attached view.
        NavigateToSuccessScreenCommand navigateToSuccessScreenCommand = new NavigateToSuccessScreenCommand(calendar);
        viewCommands.beforeApply(navigateToSuccessScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (ProTrialExtensionView view : views){
            view.navigateToSuccessScreen(calendar);
        }

        viewCommands.afterApply(navigateToSuccessScreenCommand);
    }

    public class NavigateToSuccessScreenCommand extends ViewCommand<ProTrialExtensionView> {

        /**
         * Holds the presenter's Calendar reference, so a replay passes that same object to a view
         * that attaches late.
         */
        public final Calendar calendar;

        NavigateToSuccessScreenCommand(Calendar calendar) {
            super("navigateToSuccessScreen", OneExecutionStateStrategy.class);
            this.calendar = calendar;
        }

        @Override
        public void apply(ProTrialExtensionView mvpView) {
            mvpView.navigateToSuccessScreen(calendar);
        }
    }

    @Override
    public void navigateToErrorScreen() {
        NavigateToErrorScreenCommand navigateToErrorScreenCommand = new NavigateToErrorScreenCommand();
        viewCommands.beforeApply(navigateToErrorScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (ProTrialExtensionView view : views){
            view.navigateToErrorScreen();
        }

        viewCommands.afterApply(navigateToErrorScreenCommand);
    }

    public class NavigateToErrorScreenCommand extends ViewCommand<ProTrialExtensionView> {
        NavigateToErrorScreenCommand() {
            super("navigateToErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionView mvpView) {
            mvpView.navigateToErrorScreen();
        }
    }

    @Override
    public void completeProgressView() {
        CompleteProgressViewCommand completeProgressViewCommand = new CompleteProgressViewCommand();
        viewCommands.beforeApply(completeProgressViewCommand);

        if (hasNotView()) {
            return;
        }

        for (ProTrialExtensionView view : views){
            view.completeProgressView();
        }

        viewCommands.afterApply(completeProgressViewCommand);
    }

    public class CompleteProgressViewCommand extends ViewCommand<ProTrialExtensionView> {
        CompleteProgressViewCommand() {
            super("completeProgressView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionView mvpView) {
            mvpView.completeProgressView();
        }
    }
}
