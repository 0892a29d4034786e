/*
 * Records the calls made on a multi-screen flow's view as Moxy commands and forwards each one to
 * the attached views. Each method queues its command with viewCommands.beforeApply, returns early
 * when no view is attached, and otherwise calls every view before afterApply. Only initView uses
 * AddToEndSingleStrategy, so it is replayed to each view that attaches. Back, close and the two
 * screen moves are one-execution commands: delivered once, or held until the next attach if no
 * view is present.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The views collection and viewCommands queue come from MvpViewState; every method here uses them
 * in the same order.
 */
public class ProRequestFlowViewState extends MvpViewState<ProRequestFlowView> implements ProRequestFlowView {

    @Override
    public void initView() {
        // Under AddToEndSingleStrategy a new init replaces any queued one, so a recreated view is
        // initialised once rather than once per earlier call.
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        // Skipping afterApply here keeps one-execution commands queued, so navigation requested
        // while detached still happens when a view attaches.
        if (hasNotView())
            return;

        for (ProRequestFlowView v : views) {
            v.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        // One-execution, so a back step is never repeated for a view recreated after it ran.
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ProRequestFlowView v : views) {
            v.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void closeFlow() {
        // Closing is not replayed once delivered; if no view is attached it is delivered on the
        // next attach.
        CloseFlowCommand command = new CloseFlowCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ProRequestFlowView v : views) {
            v.closeFlow();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToProDeactivatedScreen() {
        // Handled like navigateBack: queued, delivered once to the attached views, then dropped by
        // the strategy.
        NavigateToProDeactivatedScreenCommand command = new NavigateToProDeactivatedScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ProRequestFlowView v : views) {
            v.navigateToProDeactivatedScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToRequestExtensionScreen() {
        NavigateToRequestExtensionScreenCommand command = new NavigateToRequestExtensionScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ProRequestFlowView v : views) {
            v.navigateToRequestExtensionScreen();
        }

        viewCommands.afterApply(command);
    }

    public class InitViewCommand extends ViewCommand<ProRequestFlowView> {
        InitViewCommand(){
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProRequestFlowView proRequestFlowView) {
            proRequestFlowView.initView();
        }
    }

    public class NavigateToProDeactivatedScreenCommand extends ViewCommand<ProRequestFlowView> {
        NavigateToProDeactivatedScreenCommand(){
            // The tag differs from the method name. OneExecutionStateStrategy removes the command
            // instance itself after delivery, so the tag does not affect how this command is
            // handled.
            super("navigateToProSuccessfullyDeactivatedScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProRequestFlowView proRequestFlowView) {
            proRequestFlowView.navigateToProDeactivatedScreen();
        }
    }

    public class NavigateToRequestExtensionScreenCommand extends ViewCommand<ProRequestFlowView> {
        NavigateToRequestExtensionScreenCommand(){
            // One-execution tag; the command runs once per request and is then removed.
            super("navigateToRequestExtensionScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProRequestFlowView proRequestFlowView) {
            proRequestFlowView.navigateToRequestExtensionScreen();
        }
    }

    public class NavigateBackCommand extends ViewCommand<ProRequestFlowView> {
        NavigateBackCommand(){
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProRequestFlowView proRequestFlowView) {
            proRequestFlowView.navigateBack();
        }
    }

    public class CloseFlowCommand extends ViewCommand<ProRequestFlowView> {
        CloseFlowCommand(){
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProRequestFlowView proRequestFlowView) {
            proRequestFlowView.closeFlow();
        }
    }
}
