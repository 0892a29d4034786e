/*
 * Every method builds its own command, lets the queue's strategy place it, then calls the same
 * method on each attached view. With no view attached it returns early, leaving the command queued
 * for the view that attaches next. Each call has its own command class, and AddToEndSingleStrategy
 * drops an earlier queued command of the same class, so the queue holds at most one of each
 * replayed kind. ShowWizardDataCommand and HideLoadingCommand use the one-execution strategy and
 * leave the queue after their first run.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * View state for ActionBarBinding: screen set-up and field state are replayed to a re-created view (the
 * newest call of each kind), while navigation runs once.
 */
public class ActionBarBindingState extends MvpViewState<ActionBarBinding> implements ActionBarBinding {
    @Override
    public void showFirstView() {
        ShowFirstViewCommand command = new ShowFirstViewCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActionBarBinding view : views) {
            view.showFirstView();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showWizardData(PortForwardingWizardData wizardData) {
        ShowWizardDataCommand command = new ShowWizardDataCommand(wizardData);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActionBarBinding view : views) {
            view.showWizardData(wizardData);
        }
        // For this one-execution command, afterApply removes it from the queue now that the views
        // have run it. On the early return above it stays queued instead.
        viewCommands.afterApply(command);
    }
    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActionBarBinding view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void setLoading(boolean portValid) {
        // setLoading(true) then setLoading(false) leaves only SetLoadingCommand(false) queued, so
        // a re-created view receives portValid false alone.
        SetLoadingCommand command = new SetLoadingCommand(portValid);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActionBarBinding view : views) {
            view.setLoading(portValid);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void resetView() {
        ResetViewCommand command = new ResetViewCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActionBarBinding view : views) {
            view.resetView();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ActionBarBinding view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    public class ShowFirstViewCommand extends ViewCommand<ActionBarBinding> {

        ShowFirstViewCommand() {
            super("showFirstView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ActionBarBinding mvpView) {
            mvpView.showFirstView();
        }
    }

    public class ShowWizardDataCommand extends ViewCommand<ActionBarBinding> {
        /**
         * Keeps the call's argument so a deferred apply, on a view attaching later, passes the
         * same object.
         */
        public final PortForwardingWizardData wizardData;

        ShowWizardDataCommand(PortForwardingWizardData wizardData) {
            super("showWizardData", OneExecutionStateStrategy.class);
            this.wizardData = wizardData;
        }

        @Override
        public void apply(ActionBarBinding mvpView) {
            mvpView.showWizardData(wizardData);
        }
    }

    /**
     * showError and resetView use different classes, so both can sit in the queue at once and
     * replay in the order of their latest calls.
     */
    public class ShowErrorCommand extends ViewCommand<ActionBarBinding> {

        ShowErrorCommand() {
            super("showError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ActionBarBinding mvpView) {
            mvpView.showError();
        }
    }

    public class SetLoadingCommand extends ViewCommand<ActionBarBinding> {
        public final boolean portValid;

        SetLoadingCommand(boolean portValid) {
            super("setLoading", AddToEndSingleStrategy.class);
            this.portValid = portValid;
        }

        @Override
        public void apply(ActionBarBinding mvpView) {
            mvpView.setLoading(portValid);
        }
    }

    public class ResetViewCommand extends ViewCommand<ActionBarBinding> {

        ResetViewCommand() {
            super("resetView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ActionBarBinding mvpView) {
            mvpView.resetView();
        }
    }

    /**
     * Runs once while setLoading is replayed, so a view that attaches after hideLoading has run
     * still receives the queued setLoading but not hideLoading.
     */
    public class HideLoadingCommand extends ViewCommand<ActionBarBinding> {

        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ActionBarBinding mvpView) {
            mvpView.hideLoading();
        }
    }
}
