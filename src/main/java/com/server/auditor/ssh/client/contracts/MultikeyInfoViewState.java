/*
 * Stands between a presenter and any attached MultikeyPromotionView using Moxy's view state. Each
 * call becomes a command, which is passed to viewCommands.beforeApply, forwarded to every attached
 * view and then passed to afterApply. Initialisation is kept with AddToEndSingleStrategy, so each
 * view that attaches later is initialised again. Navigating up and the more-about action are
 * one-execution commands that are removed after a view handles them.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class MultikeyInfoViewState extends MvpViewState<MultikeyPromotionView> implements MultikeyPromotionView {
    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        // With no view attached, afterApply is skipped, so the command stays queued for the next
        // view that attaches.
        if (hasNotView()) {
            return;
        }

        for (MultikeyPromotionView v : views) {
            v.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateUp() {
        NavigateUpCommand command = new NavigateUpCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MultikeyPromotionView v : views) {
            v.navigateUp();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMoreAboutMultikey() {
        // If no view is attached, this action is delivered once on attach instead of being lost.
        ShowMoreAboutMultikeyCommand command = new ShowMoreAboutMultikeyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MultikeyPromotionView v : views) {
            v.showMoreAboutMultikey();
        }

        viewCommands.afterApply(command);
    }


    /**
     * At most one initView command stays in the queue.
     */
    public class InitViewCommand extends ViewCommand<MultikeyPromotionView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MultikeyPromotionView mvpView) {
            mvpView.initView();
        }
    }

    public class NavigateUpCommand extends ViewCommand<MultikeyPromotionView> {
        NavigateUpCommand() {
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MultikeyPromotionView mvpView) {
            mvpView.navigateUp();
        }
    }

    public class ShowMoreAboutMultikeyCommand extends ViewCommand<MultikeyPromotionView> {
        ShowMoreAboutMultikeyCommand() {
            super("showMoreAboutMultikey", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MultikeyPromotionView mvpView) {
            mvpView.showMoreAboutMultikey();
        }
    }
}
