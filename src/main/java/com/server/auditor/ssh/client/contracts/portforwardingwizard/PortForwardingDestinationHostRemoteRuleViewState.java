/*
 * Records every call the presenter makes on the remote rule destination step and forwards it to
 * each attached view. Each method builds a command and lets the command's strategy place it in the
 * queue. It then applies the command to the views and lets the strategy settle it. Set-up, wizard
 * data, the save toggle and the four error or empty-state calls use the replace-and-append
 * strategy, so a view attached later gets the latest of each in the order they were last made.
 * Rule confirmation is the one command dropped once delivered.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * View state for PortForwardingDestinationHostRemoteRuleView: screen set-up and field state are replayed to a re-created view (the
 * newest call of each kind), while navigation runs once.
 */
public class PortForwardingDestinationHostRemoteRuleViewState extends MvpViewState<PortForwardingDestinationHostRemoteRuleView> implements PortForwardingDestinationHostRemoteRuleView {
    /**
     * Queues set-up and calls it on each attached view; with no view attached the command stays
     * queued and runs when a view attaches.
     */
    @Override
    public void init() {
        InitCommand command = new InitCommand();
        // Must come before the view check, because queuing here is what lets a view that attaches
        // later receive the call.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostRemoteRuleView view : views) {
            view.init();
        }
        // Runs only after every attached view got the call; for this strategy the command stays
        // queued as the screen's latest set-up.
        viewCommands.afterApply(command);
    }
    @Override
    public void showWizardData(PortForwardingWizardData wizardData) {
        // The command keeps this same wizard data reference for replay.
        ShowWizardDataCommand command = new ShowWizardDataCommand(wizardData);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostRemoteRuleView view : views) {
            view.showWizardData(wizardData);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void setSaveEnabled(boolean enabled) {
        // Only the latest enabled flag survives in the queue, so a re-created view gets the save
        // state last set.
        SetSaveEnabledCommand command = new SetSaveEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostRemoteRuleView view : views) {
            view.setSaveEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showHostRuleError() {
        // Host error, empty state, port error and hiding the error are four separate kinds. Each
        // keeps only its newest call, and replay applies them in the order of those newest calls.
        ShowHostRuleErrorCommand command = new ShowHostRuleErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostRemoteRuleView view : views) {
            view.showHostRuleError();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showEmptyState() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostRemoteRuleView view : views) {
            view.showEmptyState();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void hideError() {
        HideErrorCommand command = new HideErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostRemoteRuleView view : views) {
            view.hideError();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showPortOutOfRange() {
        // Example: showPortOutOfRange, then hideError, then showPortOutOfRange leaves the queue
        // ending hideError, showPortOutOfRange, so a re-attached view ends showing the port error.
        ShowPortOutOfRangeCommand command = new ShowPortOutOfRangeCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostRemoteRuleView view : views) {
            view.showPortOutOfRange();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void ruleConfirmed() {
        // One-shot. If no view is attached, the early return keeps it queued, so the confirmation
        // reaches the next view that attaches, and once applied the strategy drops it.
        RuleConfirmedCommand command = new RuleConfirmedCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostRemoteRuleView view : views) {
            view.ruleConfirmed();
        }
        viewCommands.afterApply(command);
    }

    /**
     * A second init call replaces the first in the queue rather than stacking.
     */
    public class InitCommand extends ViewCommand<PortForwardingDestinationHostRemoteRuleView> {

        InitCommand() {
            super("init", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDestinationHostRemoteRuleView mvpView) {
            mvpView.init();
        }
    }

    /**
     * Carries the wizard data so the call can be replayed unchanged to a view that attaches later.
     */
    public class ShowWizardDataCommand extends ViewCommand<PortForwardingDestinationHostRemoteRuleView> {
        public final PortForwardingWizardData wizardData;

        ShowWizardDataCommand(PortForwardingWizardData wizardData) {
            super("showWizardData", AddToEndSingleStrategy.class);
            this.wizardData = wizardData;
        }

        @Override
        public void apply(PortForwardingDestinationHostRemoteRuleView mvpView) {
            mvpView.showWizardData(wizardData);
        }
    }

    /**
     * Holds the save flag; a newer flag replaces an older queued one.
     */
    public class SetSaveEnabledCommand extends ViewCommand<PortForwardingDestinationHostRemoteRuleView> {
        public final boolean enabled;

        SetSaveEnabledCommand(boolean enabled) {
            super("setSaveEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PortForwardingDestinationHostRemoteRuleView mvpView) {
            mvpView.setSaveEnabled(enabled);
        }
    }

    /**
     * Takes no arguments, so any number of calls collapse to one queued entry at the position of
     * the last call.
     */
    public class ShowHostRuleErrorCommand extends ViewCommand<PortForwardingDestinationHostRemoteRuleView> {

        ShowHostRuleErrorCommand() {
            super("showHostRuleError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDestinationHostRemoteRuleView mvpView) {
            mvpView.showHostRuleError();
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<PortForwardingDestinationHostRemoteRuleView> {

        ShowEmptyStateCommand() {
            super("showEmptyState", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDestinationHostRemoteRuleView mvpView) {
            mvpView.showEmptyState();
        }
    }

    public class HideErrorCommand extends ViewCommand<PortForwardingDestinationHostRemoteRuleView> {

        HideErrorCommand() {
            super("hideError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDestinationHostRemoteRuleView mvpView) {
            mvpView.hideError();
        }
    }

    public class ShowPortOutOfRangeCommand extends ViewCommand<PortForwardingDestinationHostRemoteRuleView> {

        ShowPortOutOfRangeCommand() {
            super("showPortOutOfRange", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDestinationHostRemoteRuleView mvpView) {
            mvpView.showPortOutOfRange();
        }
    }

    /**
     * The only command here that is not replayed to a view attaching after delivery, so confirming
     * the rule does not repeat on re-creation.
     */
    public class RuleConfirmedCommand extends ViewCommand<PortForwardingDestinationHostRemoteRuleView> {

        RuleConfirmedCommand() {
            super("ruleConfirmed", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PortForwardingDestinationHostRemoteRuleView mvpView) {
            mvpView.ruleConfirmed();
        }
    }
}
