/*
 * Queues and forwards presenter calls for a bucket selection screen through Moxy's view state.
 * Each method builds a command, passes it to viewCommands.beforeApply, calls every attached view
 * and then calls afterApply. The bucket list is kept under AddToEndSingleStrategy, so each newly
 * attached view is shown the latest list. Finishing a selection and navigating up are
 * one-execution events, held only until a view receives them.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

import app.evletec.ListItem;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BucketSelectionViewState extends MvpViewState<BucketSelectionView> implements BucketSelectionView {

    @Override
    public void finishSelection(HostBucketWrapper selectedProfile) {
        FinishSelectionCommand command = new FinishSelectionCommand(selectedProfile);
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, which keeps a one-execution command such as a finished
        // selection queued until a view attaches.
        if (hasNotView()) {
            return;
        }

        for (BucketSelectionView v : views) {
            v.finishSelection(selectedProfile);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBuckets(List<? extends ListItem> buckets) {
        // showBuckets is recorded as InitViewCommand under the tag initView, so the list is
        // replayed on reattach and a second list replaces the first in the queue.
        InitViewCommand command = new InitViewCommand(buckets);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BucketSelectionView v : views) {
            v.showBuckets(buckets);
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

        for (BucketSelectionView v : views) {
            v.navigateUp();
        }

        viewCommands.afterApply(command);
    }


    public class InitViewCommand extends ViewCommand<BucketSelectionView> {
        public final List<? extends ListItem> buckets;

        /**
         * The list reference is stored as given.
         */
        InitViewCommand(List<? extends ListItem> buckets) {
            super("initView", AddToEndSingleStrategy.class);
            this.buckets = buckets;
        }

        @Override
        public void apply(BucketSelectionView mvpView) {
            mvpView.showBuckets(buckets);
        }
    }

    public class NavigateUpCommand extends ViewCommand<BucketSelectionView> {
        NavigateUpCommand() {
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BucketSelectionView mvpView) {
            mvpView.navigateUp();
        }
    }

    public class FinishSelectionCommand extends ViewCommand<BucketSelectionView> {
        public final HostBucketWrapper wrapper;

        /**
         * Holds the chosen wrapper until a view applies it.
         */
        FinishSelectionCommand(HostBucketWrapper wrapper) {
            super("finishSelection", OneExecutionStateStrategy.class);
            this.wrapper = wrapper;
        }

        @Override
        public void apply(BucketSelectionView mvpView) {
            mvpView.finishSelection(wrapper);
        }
    }
}
