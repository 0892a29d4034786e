/*
 * Both methods build a SelectionModeCommand that records which mode was asked for, queue it, then
 * call the matching view method directly on each attached view. On replay the command's apply
 * picks the method from shown, so the view ends in the mode asked for last.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Records the selection-mode calls for SelectionView and replays the last one to a view that
 * attaches later: entering and leaving share one tag, so only the latest of the two is kept.
 */
public class SelectionViewState extends MvpViewState<SelectionView> implements SelectionView {

    private static final String TAG = "selectionMode";

    @Override
    public void showSelectionMode() {
        SelectionModeCommand command = new SelectionModeCommand(true);
        viewCommands.beforeApply(command);
        // No view attached: the command stays queued and is applied when a view attaches.
        if (hasNotView()) {
            return;
        }
        for (SelectionView view : views) {
            view.showSelectionMode();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideSelectionMode() {
        SelectionModeCommand command = new SelectionModeCommand(false);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SelectionView view : views) {
            view.hideSelectionMode();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Not static, so each command holds a reference to this view state.
     */
    public class SelectionModeCommand extends ViewCommand<SelectionView> {
        /**
         * Records which method made the command, so apply calls that same one on replay.
         */
        public final boolean shown;

        SelectionModeCommand(boolean shown) {
            super(TAG, AddToEndSingleStrategy.class);
            this.shown = shown;
        }

        @Override
        public void apply(SelectionView view) {
            if (shown) {
                view.showSelectionMode();
            } else {
                view.hideSelectionMode();
            }
        }
    }
}
