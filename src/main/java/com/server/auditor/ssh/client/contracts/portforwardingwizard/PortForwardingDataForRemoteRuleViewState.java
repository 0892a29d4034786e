/*
 * Each method wraps its call in a command of its own class, lets the queue's strategy place it,
 * then calls the same method on each attached view. With no view attached it stops before
 * afterApply, and the command waits for the next view. The four form commands use
 * AddToEndSingleStrategy, which swaps out an earlier queued command of the same class, so at most
 * one of each is replayed. OnRuleSavedCommand and CloseCommand use the one-execution strategy and
 * leave the queue once they have run.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * View state for PortForwardingDataForRemoteRuleView: screen set-up and field state are replayed to a re-created view (the
 * newest call of each kind), while navigation runs once.
 */
public class PortForwardingDataForRemoteRuleViewState extends MvpViewState<PortForwardingDataForRemoteRuleView> implements PortForwardingDataForRemoteRuleView {
    @Override
    public void showFormFields() {
        ShowFormFieldsCommand command = new ShowFormFieldsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDataForRemoteRuleView view : views) {
            view.showFormFields();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showValidationStarted() {
        ShowValidationStartedCommand command = new ShowValidationStartedCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDataForRemoteRuleView view : views) {
            view.showValidationStarted();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void setSaveEnabled(boolean enabled) {
        // setSaveEnabled(true) then setSaveEnabled(false) leaves only the false command queued, so
        // a re-created view receives setSaveEnabled(false) alone.
        SetSaveEnabledCommand command = new SetSaveEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDataForRemoteRuleView view : views) {
            view.setSaveEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showPortOutOfRange() {
        // ShowPortOutOfRangeCommand is a separate class from ShowValidationStartedCommand, so both
        // stay queued and replay in the order of their latest calls. showValidationStarted does
        // not remove a queued out-of-range command.
        ShowPortOutOfRangeCommand command = new ShowPortOutOfRangeCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDataForRemoteRuleView view : views) {
            view.showPortOutOfRange();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void onRuleSaved(PortForwardingWizardData wizardData) {
        // If no view is attached, the saved data waits in the queue and the first view to attach
        // receives it once.
        OnRuleSavedCommand command = new OnRuleSavedCommand(wizardData);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDataForRemoteRuleView view : views) {
            view.onRuleSaved(wizardData);
        }
        // afterApply removes this one-execution command now that the views have run it, so a later
        // attach does not repeat it.
        viewCommands.afterApply(command);
    }
    @Override
    public void close() {
        // close runs once as well; a view re-created after it ran gets only the replayed form
        // commands.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDataForRemoteRuleView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public class ShowFormFieldsCommand extends ViewCommand<PortForwardingDataForRemoteRuleView> {

        ShowFormFieldsCommand() {
            super("showFormFields", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDataForRemoteRuleView mvpView) {
            mvpView.showFormFields();
        }
    }

    public class ShowValidationStartedCommand extends ViewCommand<PortForwardingDataForRemoteRuleView> {

        ShowValidationStartedCommand() {
            super("showValidationStarted", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDataForRemoteRuleView mvpView) {
            mvpView.showValidationStarted();
        }
    }

    public class SetSaveEnabledCommand extends ViewCommand<PortForwardingDataForRemoteRuleView> {
        /**
         * Holds the value from the call so a replay to a later view passes the same flag.
         */
        public final boolean enabled;

        SetSaveEnabledCommand(boolean enabled) {
            super("setSaveEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PortForwardingDataForRemoteRuleView mvpView) {
            mvpView.setSaveEnabled(enabled);
        }
    }

    public class ShowPortOutOfRangeCommand extends ViewCommand<PortForwardingDataForRemoteRuleView> {

        ShowPortOutOfRangeCommand() {
            super("showPortOutOfRange", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDataForRemoteRuleView mvpView) {
            mvpView.showPortOutOfRange();
        }
    }

    public class OnRuleSavedCommand extends ViewCommand<PortForwardingDataForRemoteRuleView> {
        /**
         * Keeps the wizard data object given to onRuleSaved so a deferred apply hands the same
         * object to the view.
         */
        public final PortForwardingWizardData wizardData;

        OnRuleSavedCommand(PortForwardingWizardData wizardData) {
            super("onRuleSaved", OneExecutionStateStrategy.class);
            this.wizardData = wizardData;
        }

        @Override
        public void apply(PortForwardingDataForRemoteRuleView mvpView) {
            mvpView.onRuleSaved(wizardData);
        }
    }

    public class CloseCommand extends ViewCommand<PortForwardingDataForRemoteRuleView> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PortForwardingDataForRemoteRuleView mvpView) {
            mvpView.close();
        }
    }
}
