/*
 * Records each SubscriptionView2 call as a Moxy command and forwards it to every attached view, so
 * a presenter can report purchase results before the screen is attached. Each method passes its
 * command to beforeApply, loops over the views when any exist, and then calls afterApply. initView
 * is kept as a single latest entry replayed on each attach; the other four commands,
 * acknowledgeSubscription and its argument among them, reach a view once and are removed.
 */
package com.server.auditor.ssh.client.contracts.account;

import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SubscriptionViewState extends MvpViewState<SubscriptionView2> implements SubscriptionView2 {
    @Override
    public void navigateToThanksForPurchaseScreen() {
        // The thanks and error screens are both one-shot; if both are called with no view
        // attached, both stay queued in call order and run one after the other on attach.
        SubscriptionViewState.NavigateToThanksForPurchaseScreenCommand navigateToThanksForPurchaseScreenCommand = new SubscriptionViewState.NavigateToThanksForPurchaseScreenCommand();
        this.viewCommands.beforeApply(navigateToThanksForPurchaseScreenCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                SubscriptionView2 view = (SubscriptionView2)iterator.next();
                view.navigateToThanksForPurchaseScreen();
            }

            this.viewCommands.afterApply(navigateToThanksForPurchaseScreenCommand);
        }
    }

    @Override
    public void acknowledgeSubscription(AcknowledgeSubscriptionInfo acknowledgeSubscriptionInfo) {
        // The argument is stored in the command so that a replay hands the same reference to a
        // view attaching later.
        SubscriptionViewState.AcknowledgeSubscriptionCommand acknowledgeSubscriptionCommand = new SubscriptionViewState.AcknowledgeSubscriptionCommand(acknowledgeSubscriptionInfo);
        this.viewCommands.beforeApply(acknowledgeSubscriptionCommand);
        // Without a view the acknowledgement waits in the queue, since beforeApply has already
        // stored it; a view attaching afterwards receives it once.
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                SubscriptionView2 view = (SubscriptionView2)iterator.next();
                view.acknowledgeSubscription(acknowledgeSubscriptionInfo);
            }

            this.viewCommands.afterApply(acknowledgeSubscriptionCommand);
        }
    }

    @Override
    public void initView() {
        SubscriptionViewState.InitViewCommand initViewCommand = new SubscriptionViewState.InitViewCommand();
        this.viewCommands.beforeApply(initViewCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                SubscriptionView2 view = (SubscriptionView2)iterator.next();
                view.initView();
            }

            this.viewCommands.afterApply(initViewCommand);
        }
    }

    @Override
    public void navigateToErrorScreen() {
        SubscriptionViewState.NavigateToErrorScreenCommand navigateToErrorScreenCommand = new SubscriptionViewState.NavigateToErrorScreenCommand();
        this.viewCommands.beforeApply(navigateToErrorScreenCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                SubscriptionView2 view = (SubscriptionView2)iterator.next();
                view.navigateToErrorScreen();
            }

            this.viewCommands.afterApply(navigateToErrorScreenCommand);
        }
    }

    @Override
    public void completeProgressView() {
        // One-shot, so a view that attaches after completion was delivered does not receive it
        // again.
        SubscriptionViewState.CompleteProgressViewCommand completeProgressViewCommand = new SubscriptionViewState.CompleteProgressViewCommand();
        this.viewCommands.beforeApply(completeProgressViewCommand);
        if (!this.hasNotView()) {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                SubscriptionView2 view = (SubscriptionView2)iterator.next();
                view.completeProgressView();
            }

            this.viewCommands.afterApply(completeProgressViewCommand);
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the newest initView; for example, three calls with no view
     * attached leave one queued entry.
     */
    public class InitViewCommand extends ViewCommand<SubscriptionView2> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SubscriptionView2 mvpView) {
            mvpView.initView();
        }
    }

    public class CompleteProgressViewCommand extends ViewCommand<SubscriptionView2> {
        CompleteProgressViewCommand() {
            super("completeProgressView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView2 mvpView) {
            mvpView.completeProgressView();
        }
    }

    public class AcknowledgeSubscriptionCommand extends ViewCommand<SubscriptionView2> {
        /**
         * Holds the argument given at construction; apply passes it to the view, both on direct
         * delivery and on replay.
         */
        public final AcknowledgeSubscriptionInfo subscriptionInfo;

        AcknowledgeSubscriptionCommand(AcknowledgeSubscriptionInfo subscriptionInfo) {
            super("acknowledgeSubscription", OneExecutionStateStrategy.class);
            this.subscriptionInfo = subscriptionInfo;
        }

        @Override
        public void apply(SubscriptionView2 mvpView) {
            mvpView.acknowledgeSubscription(this.subscriptionInfo);
        }
    }

    public class NavigateToErrorScreenCommand extends ViewCommand<SubscriptionView2> {
        NavigateToErrorScreenCommand() {
            super("navigateToErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView2 mvpView) {
            mvpView.navigateToErrorScreen();
        }
    }

    public class NavigateToThanksForPurchaseScreenCommand extends ViewCommand<SubscriptionView2> {
        NavigateToThanksForPurchaseScreenCommand() {
            super("navigateToThanksForPurchaseScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView2 mvpView) {
            mvpView.navigateToThanksForPurchaseScreen();
        }
    }
}
