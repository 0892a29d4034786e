/*
 * Queues calls for the remote rule's host step and forwards them to attached views. Each method
 * builds its command, queues it and returns early with no view. Otherwise it calls every view
 * before the strategy's post-apply step. Only view set-up is kept for replay; opening the picker,
 * submitting the rule and going back are one-shot, so each acts once.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * View state for PortForwardingRemoteHostView: screen set-up and field state are replayed to a re-created view (the
 * newest call of each kind), while navigation runs once.
 */
public class PortForwardingRemoteHostViewState extends MvpViewState<PortForwardingRemoteHostView> implements PortForwardingRemoteHostView {
    @Override
    public void setupViews() {
        // Under replace-and-append, a view that attaches again gets set-up applied once.
        SetupViewsCommand command = new SetupViewsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingRemoteHostView view : views) {
            view.setupViews();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void openHostSelector(PortForwardingWizardData wizardData) {
        // The wizard data goes in the command, so a call made while detached still opens the
        // picker with it when a view attaches.
        OpenHostSelectorCommand command = new OpenHostSelectorCommand(wizardData);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingRemoteHostView view : views) {
            view.openHostSelector(wizardData);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void submitRemoteRule(PortForwardingWizardData wizardData) {
        // One-shot, so once delivered a re-created view is not sent the same submission again.
        SubmitRemoteRuleCommand command = new SubmitRemoteRuleCommand(wizardData);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingRemoteHostView view : views) {
            view.submitRemoteRule(wizardData);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void navigateBack() {
        // Queued even with no view; applied once when one attaches, then dropped.
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingRemoteHostView view : views) {
            view.navigateBack();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The only command in this state that is replayed.
     */
    public class SetupViewsCommand extends ViewCommand<PortForwardingRemoteHostView> {

        SetupViewsCommand() {
            super("setupViews", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingRemoteHostView mvpView) {
            mvpView.setupViews();
        }
    }

    /**
     * Holds the wizard data until the one-shot command is delivered.
     */
    public class OpenHostSelectorCommand extends ViewCommand<PortForwardingRemoteHostView> {
        public final PortForwardingWizardData wizardData;

        OpenHostSelectorCommand(PortForwardingWizardData wizardData) {
            super("openHostSelector", OneExecutionStateStrategy.class);
            this.wizardData = wizardData;
        }

        @Override
        public void apply(PortForwardingRemoteHostView mvpView) {
            mvpView.openHostSelector(wizardData);
        }
    }

    /**
     * Carries the wizard data for submission; removed from the queue after it is applied.
     */
    public class SubmitRemoteRuleCommand extends ViewCommand<PortForwardingRemoteHostView> {
        public final PortForwardingWizardData wizardData;

        SubmitRemoteRuleCommand(PortForwardingWizardData wizardData) {
            super("submitRemoteRule", OneExecutionStateStrategy.class);
            this.wizardData = wizardData;
        }

        @Override
        public void apply(PortForwardingRemoteHostView mvpView) {
            mvpView.submitRemoteRule(wizardData);
        }
    }

    /**
     * Takes no arguments; one-shot like the other navigation commands.
     */
    public class NavigateBackCommand extends ViewCommand<PortForwardingRemoteHostView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PortForwardingRemoteHostView mvpView) {
            mvpView.navigateBack();
        }
    }
}
