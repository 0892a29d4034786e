/*
 * Records the calls on a ProcessingView as Moxy commands and forwards each one to the attached
 * views. Every method queues a command through viewCommands.beforeApply, returns when no view is
 * attached, calls each view, then calls afterApply. initView is the only call kept for replay,
 * under AddToEndSingleStrategy. closeFlow, showProgress and showError are one-execution commands
 * that run once, either at once or on the next attach.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Each command's apply calls the same view method as the public method that created it, whatever
 * the command's class name or tag says.
 */
public class SupportPlanViewState extends MvpViewState<ProcessingView> implements ProcessingView {

    @Override
    public void initView() {
        // Replayed to every view that attaches; a repeated call replaces the queued copy instead
        // of adding another.
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ProcessingView v : views) {
            v.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void closeFlow() {
        // Delivered once; a view recreated after closing is not closed again by a replay.
        CloseFlowCommand command = new CloseFlowCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ProcessingView v : views) {
            v.closeFlow();
        }

        viewCommands.afterApply(command);
    }

    public class InitViewCommand extends ViewCommand<ProcessingView> {
        InitViewCommand(){
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProcessingView processingView) {
            processingView.initView();
        }
    }

    @Override
    public void showProgress() {
        // Queued as a one-execution command tagged openSupportSitePage, whose apply calls
        // showProgress; a view recreated after delivery does not get showProgress replayed.
        OpenSupportSitePageCommand command = new OpenSupportSitePageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ProcessingView v : views) {
            v.showProgress();
        }

        viewCommands.afterApply(command);
    }

    public class OpenSupportSitePageCommand extends ViewCommand<ProcessingView> {
        /**
         * The tag passed here does not affect delivery, because OneExecutionStateStrategy removes
         * the command instance itself after it is applied.
         */
        OpenSupportSitePageCommand(){
            super("openSupportSitePage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProcessingView processingView) {
            processingView.showProgress();
        }
    }

    @Override
    public void showError() {
        // Uses a command tagged navigateToChoosePlanScreen whose apply calls showError, so the
        // error is shown once and not replayed after delivery.
        NavigateToChoosePlanScreenCommand command = new NavigateToChoosePlanScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ProcessingView v : views) {
            v.showError();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToChoosePlanScreenCommand extends ViewCommand<ProcessingView> {
        NavigateToChoosePlanScreenCommand(){
            // As with the other one-execution commands, apply calls showError at most once per
            // queued instance.
            super("navigateToChoosePlanScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProcessingView processingView) {
            processingView.showError();
        }
    }

    public class CloseFlowCommand extends ViewCommand<ProcessingView> {
        CloseFlowCommand(){
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProcessingView processingView) {
            processingView.closeFlow();
        }
    }
}
