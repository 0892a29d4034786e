/*
 * Moxy view state for PromoView that records each call as a command and forwards it to every
 * attached view. A call made while no view is attached stays queued, so a view that attaches later
 * gets the command replayed. The initView and progress-animation commands keep only their newest
 * copy and are re-applied on each reattach. Navigation runs only once.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class DesktopPromoViewState extends MvpViewState<PromoView> implements PromoView {
    @Override
    public void navigateToDesktopPromoScreen() {
        NavigateToDesktopPromoScreenCommand navigateToDesktopPromoScreenCommand = new NavigateToDesktopPromoScreenCommand();
        // Queue the command before forwarding so it is kept even when no view is attached; with
        // OneExecutionStateStrategy it waits in the queue until a view attaches.
        viewCommands.beforeApply(navigateToDesktopPromoScreenCommand);

        // With no attached view, return early and skip afterApply, so the command stays queued for
        // replay.
        if (hasNotView()) return;

        for (PromoView view : views) {
            view.navigateToDesktopPromoScreen();
        }

        // For a one-execution command this removes it from the queue, so a later reattach does not
        // navigate a second time.
        viewCommands.afterApply(navigateToDesktopPromoScreenCommand);
    }

    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) return;

        for (PromoView view : views) {
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void startProgressAnimation() {
        StartProgressAnimationCommand startProgressAnimationCommand = new StartProgressAnimationCommand();
        viewCommands.beforeApply(startProgressAnimationCommand);

        if (hasNotView()) return;

        for (PromoView view : views) {
            view.startProgressAnimation();
        }

        viewCommands.afterApply(startProgressAnimationCommand);
    }

    /**
     * AddToEndSingleStrategy drops any earlier queued InitViewCommand before appending, so
     * repeated calls leave one entry that replays on each attach.
     */
    public class InitViewCommand extends ViewCommand<PromoView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PromoView mView) {
            mView.initView();
        }
    }

    public class StartProgressAnimationCommand extends ViewCommand<PromoView> {
        StartProgressAnimationCommand() {
            super("startProgressAnimation", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PromoView mView) {
            mView.startProgressAnimation();
        }
    }

    public class NavigateToDesktopPromoScreenCommand extends ViewCommand<PromoView> {
        NavigateToDesktopPromoScreenCommand() {
            // OneExecutionStateStrategy keeps navigation out of the replay history once it has
            // run, so rotating or reattaching does not reopen the promo screen.
            super("navigateToDesktopPromoScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PromoView mView) {
            mView.navigateToDesktopPromoScreen();
        }
    }
}
