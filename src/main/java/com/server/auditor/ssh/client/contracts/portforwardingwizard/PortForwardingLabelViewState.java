/*
 * Queues calls for the label step and forwards them to every attached view. Each method builds a
 * command, queues it before the view check, calls each attached view and then lets the strategy
 * finish. The title and the next button state are kept and reapplied to a view that attaches
 * again. The done signal and closing run only once.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * View state for PortForwardingLabelView: screen set-up and field state are replayed to a re-created view (the
 * newest call of each kind), while navigation runs once.
 */
public class PortForwardingLabelViewState extends MvpViewState<PortForwardingLabelView> implements PortForwardingLabelView {
    @Override
    public void setTitle(int titleResId, int defaultLabelResId) {
        // Both resource ids go into one command, so replay restores the title and default label
        // together.
        SetTitleCommand command = new SetTitleCommand(titleResId, defaultLabelResId);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingLabelView view : views) {
            view.setTitle(titleResId, defaultLabelResId);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void setNextEnabled(boolean enabled) {
        // Only the newest flag stays queued for replay.
        SetNextEnabledCommand command = new SetNextEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingLabelView view : views) {
            view.setNextEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showDone() {
        // One-shot: issued with no view attached it is kept until one attaches, then dropped after
        // delivery.
        ShowDoneCommand command = new ShowDoneCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingLabelView view : views) {
            view.showDone();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void closeScreen() {
        // Like showDone, this is removed after delivery, so a re-attached view is not closed
        // again.
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingLabelView view : views) {
            view.closeScreen();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Stores both ids; a newer setTitle replaces this entry whole, so the two ids never mix across
     * calls.
     */
    public class SetTitleCommand extends ViewCommand<PortForwardingLabelView> {
        public final int titleResId;
        public final int defaultLabelResId;

        SetTitleCommand(int titleResId, int defaultLabelResId) {
            super("setTitle", AddToEndSingleStrategy.class);
            this.titleResId = titleResId;
            this.defaultLabelResId = defaultLabelResId;
        }

        @Override
        public void apply(PortForwardingLabelView mvpView) {
            mvpView.setTitle(titleResId, defaultLabelResId);
        }
    }

    /**
     * Under replace-and-append, at most one flag is queued.
     */
    public class SetNextEnabledCommand extends ViewCommand<PortForwardingLabelView> {
        public final boolean enabled;

        SetNextEnabledCommand(boolean enabled) {
            super("setNextEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PortForwardingLabelView mvpView) {
            mvpView.setNextEnabled(enabled);
        }
    }

    /**
     * Not replayed after delivery, so each queued completion call is shown only once.
     */
    public class ShowDoneCommand extends ViewCommand<PortForwardingLabelView> {

        ShowDoneCommand() {
            super("showDone", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PortForwardingLabelView mvpView) {
            mvpView.showDone();
        }
    }

    /**
     * One-shot like ShowDoneCommand; if both were queued while detached, they are applied in call
     * order on attach.
     */
    public class CloseScreenCommand extends ViewCommand<PortForwardingLabelView> {

        CloseScreenCommand() {
            super("closeScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PortForwardingLabelView mvpView) {
            mvpView.closeScreen();
        }
    }
}
