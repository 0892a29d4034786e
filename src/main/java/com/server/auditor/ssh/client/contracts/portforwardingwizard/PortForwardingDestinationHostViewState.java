/*
 * Queues each presenter call on the local rule destination step and forwards it to the attached
 * views. Every method follows the same pattern: build the command, let its strategy queue it, and
 * return early if no view is attached. Otherwise it calls each view and lets the strategy finish.
 * All eight commands use the replace-and-append strategy, so none is dropped after delivery. A
 * view that attaches later receives the newest call of each kind, ordered by when each was last
 * made.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * View state for PortForwardingDestinationHostView: screen set-up and field state are replayed to a re-created view (the
 * newest call of each kind), while navigation runs once.
 */
public class PortForwardingDestinationHostViewState extends MvpViewState<PortForwardingDestinationHostView> implements PortForwardingDestinationHostView {
    /**
     * Calls made before any view exists are kept, so the initial state is applied when the view
     * attaches.
     */
    @Override
    public void showInitialState() {
        ShowInitialStateCommand command = new ShowInitialStateCommand();
        // Queuing first is required; swapping this with the view check would lose calls made while
        // the screen is detached.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostView view : views) {
            view.showInitialState();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void renderWizardData(PortForwardingWizardData wizardData) {
        // The command holds this reference and replays it to any later view.
        RenderWizardDataCommand command = new RenderWizardDataCommand(wizardData);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostView view : views) {
            view.renderWizardData(wizardData);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void setNextEnabled(boolean enabled) {
        // Only the last flag stays queued; enabling then disabling leaves a single false entry for
        // replay.
        SetNextEnabledCommand command = new SetNextEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostView view : views) {
            view.setNextEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showAddressError() {
        ShowAddressErrorCommand command = new ShowAddressErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostView view : views) {
            view.showAddressError();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showValidationStarted() {
        // Validation start, valid port, out-of-range port and hidden port error are separate
        // kinds, so all can sit in the queue at once and replay in the order of their latest
        // calls.
        ShowValidationStartedCommand command = new ShowValidationStartedCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostView view : views) {
            view.showValidationStarted();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void markPortValid() {
        MarkPortValidCommand command = new MarkPortValidCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostView view : views) {
            view.markPortValid();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showPortOutOfRange() {
        // Example: markPortValid, showPortOutOfRange, hidePortError queues all three in that
        // order, so a re-created view ends with the port error hidden after the earlier entries
        // are reapplied.
        ShowPortOutOfRangeCommand command = new ShowPortOutOfRangeCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostView view : views) {
            view.showPortOutOfRange();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void hidePortError() {
        // Stays queued after it runs, so it is replayed along with any earlier port error kept in
        // the queue.
        HidePortErrorCommand command = new HidePortErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingDestinationHostView view : views) {
            view.hidePortError();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Repeated set-up calls leave one queued entry.
     */
    public class ShowInitialStateCommand extends ViewCommand<PortForwardingDestinationHostView> {

        ShowInitialStateCommand() {
            super("showInitialState", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDestinationHostView mvpView) {
            mvpView.showInitialState();
        }
    }

    /**
     * Keeps the wizard data for replay; a newer call replaces this entry.
     */
    public class RenderWizardDataCommand extends ViewCommand<PortForwardingDestinationHostView> {
        public final PortForwardingWizardData wizardData;

        RenderWizardDataCommand(PortForwardingWizardData wizardData) {
            super("renderWizardData", AddToEndSingleStrategy.class);
            this.wizardData = wizardData;
        }

        @Override
        public void apply(PortForwardingDestinationHostView mvpView) {
            mvpView.renderWizardData(wizardData);
        }
    }

    /**
     * Stores the flag so the next button state can be restored on attach.
     */
    public class SetNextEnabledCommand extends ViewCommand<PortForwardingDestinationHostView> {
        public final boolean enabled;

        SetNextEnabledCommand(boolean enabled) {
            super("setNextEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PortForwardingDestinationHostView mvpView) {
            mvpView.setNextEnabled(enabled);
        }
    }

    /**
     * Takes no arguments, so repeated address errors collapse to one entry at the latest call's
     * position.
     */
    public class ShowAddressErrorCommand extends ViewCommand<PortForwardingDestinationHostView> {

        ShowAddressErrorCommand() {
            super("showAddressError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDestinationHostView mvpView) {
            mvpView.showAddressError();
        }
    }

    public class ShowValidationStartedCommand extends ViewCommand<PortForwardingDestinationHostView> {

        ShowValidationStartedCommand() {
            super("showValidationStarted", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDestinationHostView mvpView) {
            mvpView.showValidationStarted();
        }
    }

    /**
     * Not one-shot: the valid mark stays queued and is reapplied each time a view attaches.
     */
    public class MarkPortValidCommand extends ViewCommand<PortForwardingDestinationHostView> {

        MarkPortValidCommand() {
            super("markPortValid", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDestinationHostView mvpView) {
            mvpView.markPortValid();
        }
    }

    public class ShowPortOutOfRangeCommand extends ViewCommand<PortForwardingDestinationHostView> {

        ShowPortOutOfRangeCommand() {
            super("showPortOutOfRange", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDestinationHostView mvpView) {
            mvpView.showPortOutOfRange();
        }
    }

    public class HidePortErrorCommand extends ViewCommand<PortForwardingDestinationHostView> {

        HidePortErrorCommand() {
            super("hidePortError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingDestinationHostView mvpView) {
            mvpView.hidePortError();
        }
    }
}
