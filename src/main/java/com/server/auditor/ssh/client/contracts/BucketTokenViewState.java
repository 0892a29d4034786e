/*
 * Implements every BucketTokenView call through one helper, so all four take the same
 * queue-then-deliver path. showTokenError captures its message in the lambda, so a replay shows
 * the same text.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Moxy view state for BucketTokenView: each call is kept as a command (the latest of each kind)
 * and forwarded to the attached views, so a view that attaches later gets the same state.
 */
public class BucketTokenViewState extends MvpViewState<BucketTokenView> implements BucketTokenView {

    /**
     * Lets each method pass its view call as one lambda, which both the stored command and the
     * direct delivery run.
     */
    private interface Call {
        void on(BucketTokenView view);
    }

    private void apply(String tag, Call call) {
        ViewCommand<BucketTokenView> command = new ViewCommand<BucketTokenView>(tag, AddToEndSingleStrategy.class) {
            @Override
            public void apply(BucketTokenView view) {
                call.on(view);
            }
        };
        // Queued first, so the command is recorded even when no view is there to take it.
        viewCommands.beforeApply(command);
        // With no view attached the command stays queued and Moxy applies it when a view attaches;
        // afterApply is then skipped.
        if (hasNotView()) return;
        for (BucketTokenView view : views) {
            call.on(view);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        apply("initView", BucketTokenView::initView);
    }

    @Override
    public void navigateUp() {
        apply("navigateUp", BucketTokenView::navigateUp);
    }

    @Override
    public void showTokenProgress() {
        apply("showTokenProgress", BucketTokenView::showTokenProgress);
    }

    @Override
    public void showTokenError(String error) {
        apply("showTokenError", view -> view.showTokenError(error));
    }
}
