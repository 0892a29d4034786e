/*
 * Each method wraps its call in a command of its own class, lets the queue's strategy place it,
 * then calls the same method on each attached view. With no view attached it stops before
 * afterApply, and the command waits for the next view. The five form commands use
 * AddToEndSingleStrategy, which swaps out an earlier queued command of the same class, so a
 * re-created view gets the newest of each. OnLocalRuleSavedCommand and CloseCommand use the
 * one-execution strategy and leave the queue once they have run.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * View state for PortForwardingDataLocalRuleView: screen set-up and field state are replayed to a re-created view (the
 * newest call of each kind), while navigation runs once.
 */
public class PortForwardingDataLocalRuleViewState extends MvpViewState<PortForwardingDataLocalRuleView> implements PortForwardingDataLocalRuleView {
    @Override
    public void showFormFields() {
        ShowFormFieldsCommand command = new ShowFormFieldsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDataLocalRuleView view : views) {
            view.showFormFields();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showHint() {
        // showHint has its own command class, so it stays queued alongside showFormFields, and
        // both replay to a re-created view in the order of their latest calls.
        ShowHintCommand command = new ShowHintCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDataLocalRuleView view : views) {
            view.showHint();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showValidationStarted() {
        // Queued beside any earlier ShowPortOutOfRangeCommand rather than replacing it, since the
        // two are different classes.
        ShowValidationStartedCommand command = new ShowValidationStartedCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDataLocalRuleView view : views) {
            view.showValidationStarted();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void setSaveEnabled(boolean enabled) {
        // Only the newest SetSaveEnabledCommand stays queued: true then false replays just false.
        SetSaveEnabledCommand command = new SetSaveEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDataLocalRuleView view : views) {
            view.setSaveEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showPortOutOfRange() {
        ShowPortOutOfRangeCommand command = new ShowPortOutOfRangeCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDataLocalRuleView view : views) {
            view.showPortOutOfRange();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void onLocalRuleSaved(int localPortNumber, String localAddress) {
        // Run-once commands are not merged: two calls made while detached are both queued and both
        // delivered, in order, to the first view that attaches.
        OnLocalRuleSavedCommand command = new OnLocalRuleSavedCommand(localPortNumber, localAddress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDataLocalRuleView view : views) {
            view.onLocalRuleSaved(localPortNumber, localAddress);
        }
        // Removes this command from the queue after the views have run it, so it is never
        // replayed.
        viewCommands.afterApply(command);
    }
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        // With no view attached, close returns here and stays queued; the first view to attach
        // then receives it once.
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDataLocalRuleView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Inner, non-static command classes: each instance also keeps a reference to this view state
     * while it sits in the queue.
     */
    public class ShowFormFieldsCommand extends ViewCommand<PortForwardingDataLocalRuleView> {

        ShowFormFieldsCommand() {
            super("showFormFields", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDataLocalRuleView mvpView) {
            mvpView.showFormFields();
        }
    }

    public class ShowHintCommand extends ViewCommand<PortForwardingDataLocalRuleView> {

        ShowHintCommand() {
            super("showHint", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDataLocalRuleView mvpView) {
            mvpView.showHint();
        }
    }

    public class ShowValidationStartedCommand extends ViewCommand<PortForwardingDataLocalRuleView> {

        ShowValidationStartedCommand() {
            super("showValidationStarted", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDataLocalRuleView mvpView) {
            mvpView.showValidationStarted();
        }
    }

    public class SetSaveEnabledCommand extends ViewCommand<PortForwardingDataLocalRuleView> {
        public final boolean enabled;

        SetSaveEnabledCommand(boolean enabled) {
            super("setSaveEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PortForwardingDataLocalRuleView mvpView) {
            mvpView.setSaveEnabled(enabled);
        }
    }

    public class ShowPortOutOfRangeCommand extends ViewCommand<PortForwardingDataLocalRuleView> {

        ShowPortOutOfRangeCommand() {
            super("showPortOutOfRange", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDataLocalRuleView mvpView) {
            mvpView.showPortOutOfRange();
        }
    }

    public class OnLocalRuleSavedCommand extends ViewCommand<PortForwardingDataLocalRuleView> {
        /**
         * Kept from the call so a deferred apply passes the same port and address.
         */
        public final int localPortNumber;
        public final String localAddress;

        OnLocalRuleSavedCommand(int localPortNumber, String localAddress) {
            super("onLocalRuleSaved", OneExecutionStateStrategy.class);
            this.localPortNumber = localPortNumber;
            this.localAddress = localAddress;
        }

        @Override
        public void apply(PortForwardingDataLocalRuleView mvpView) {
            mvpView.onLocalRuleSaved(localPortNumber, localAddress);
        }
    }

    /**
     * A view attaching after close has run sees only the replayed form, hint and validation
     * commands.
     */
    public class CloseCommand extends ViewCommand<PortForwardingDataLocalRuleView> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PortForwardingDataLocalRuleView mvpView) {
            mvpView.close();
        }
    }
}
