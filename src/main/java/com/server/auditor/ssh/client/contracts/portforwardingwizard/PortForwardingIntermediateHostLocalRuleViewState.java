/*
 * Queues calls for the local rule's intermediate host step and forwards them to attached views.
 * Each method creates its command and queues it. It returns early when no view is attached, and
 * otherwise calls every view before the strategy's post-apply step. Set-up and the selected host
 * are kept and reapplied; moving to the next step and hiding progress run once.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * View state for PortForwardingIntermediateHostLocalRuleView: screen set-up and field state are replayed to a re-created view (the
 * newest call of each kind), while navigation runs once.
 */
public class PortForwardingIntermediateHostLocalRuleViewState extends MvpViewState<PortForwardingIntermediateHostLocalRuleView> implements PortForwardingIntermediateHostLocalRuleView {
    @Override
    public void initViews() {
        // Queued even without a view, so set-up is applied when a view attaches.
        InitViewsCommand command = new InitViewsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingIntermediateHostLocalRuleView view : views) {
            view.initViews();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void setSelectedHost(long hostId) {
        // A newer host id replaces the queued one, so a re-created view shows only the latest
        // selection.
        SetSelectedHostCommand command = new SetSelectedHostCommand(hostId);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingIntermediateHostLocalRuleView view : views) {
            view.setSelectedHost(hostId);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void navigateNext() {
        // Called before a view exists, this waits in the queue and still navigates once on attach.
        NavigateNextCommand command = new NavigateNextCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingIntermediateHostLocalRuleView view : views) {
            view.navigateNext();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void hideProgress() {
        // One-shot: delivered once, then dropped, so it is not reapplied to a view that attaches
        // later.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingIntermediateHostLocalRuleView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class InitViewsCommand extends ViewCommand<PortForwardingIntermediateHostLocalRuleView> {

        InitViewsCommand() {
            super("initViews", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingIntermediateHostLocalRuleView mvpView) {
            mvpView.initViews();
        }
    }

    /**
     * Holds the host id for replay under the replace-and-append strategy.
     */
    public class SetSelectedHostCommand extends ViewCommand<PortForwardingIntermediateHostLocalRuleView> {
        public final long hostId;

        SetSelectedHostCommand(long hostId) {
            super("setSelectedHost", AddToEndSingleStrategy.class);
            this.hostId = hostId;
        }

        @Override
        public void apply(PortForwardingIntermediateHostLocalRuleView mvpView) {
            mvpView.setSelectedHost(hostId);
        }
    }

    /**
     * Takes no arguments; with the one-shot strategy it leaves the queue after it has been
     * applied.
     */
    public class NavigateNextCommand extends ViewCommand<PortForwardingIntermediateHostLocalRuleView> {

        NavigateNextCommand() {
            super("navigateNext", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PortForwardingIntermediateHostLocalRuleView mvpView) {
            mvpView.navigateNext();
        }
    }

    /**
     * Uses the one-shot strategy like navigation, unlike set-up and the selected host.
     */
    public class HideProgressCommand extends ViewCommand<PortForwardingIntermediateHostLocalRuleView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PortForwardingIntermediateHostLocalRuleView mvpView) {
            mvpView.hideProgress();
        }
    }
}
