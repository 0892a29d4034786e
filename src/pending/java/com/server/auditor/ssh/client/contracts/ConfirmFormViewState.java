/*
 * Records the calls on a ConfirmFormView as Moxy commands and forwards each one to the attached
 * views. Each public method queues its command via viewCommands.beforeApply, returns early when no
 * view is attached, calls every view, then calls afterApply. Only initView uses
 * AddToEndSingleStrategy and is replayed on each attach. All other calls, including the confirm
 * button's enabled flag and the input field error, are one-execution. A view recreated after they
 * were delivered starts without them. Calls made while no view was attached are delivered once on
 * the next attach.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Each command class is declared just above the public method that creates it. Its apply calls the
 * same view method as that public method, whatever the class name or tag says.
 */
public class ConfirmFormViewState extends MvpViewState<ConfirmFormView> implements ConfirmFormView {
    public class InitViewCommand extends ViewCommand<ConfirmFormView> {
        InitViewCommand(){
            // Under this strategy a new init removes any queued one, so an attaching view is
            // initialised once.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ConfirmFormView confirmFormView) {
            confirmFormView.initView();
        }
    }

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        // Queued before the view check, so a view that attaches later still receives the init.
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ConfirmFormView v : views) {
            v.initView();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressDialogCommand extends ViewCommand<ConfirmFormView> {
        ShowProgressDialogCommand(){
            // Delivered once; a recreated view does not reopen the progress dialog from the queue.
            super("showProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmFormView confirmFormView) {
            confirmFormView.showProgressDialog();
        }
    }

    @Override
    public void showProgressDialog() {
        ShowProgressDialogCommand command = new ShowProgressDialogCommand();
        // If no view is attached the show command waits in the queue. A later hideProgressDialog
        // also waits, and both are delivered in order on the next attach.
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ConfirmFormView v : views) {
            v.showProgressDialog();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressDialogCommand extends ViewCommand<ConfirmFormView> {
        HideProgressDialogCommand(){
            super("hideProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmFormView confirmFormView) {
            confirmFormView.hideProgressDialog();
        }
    }

    @Override
    public void hideProgressDialog() {
        HideProgressDialogCommand command = new HideProgressDialogCommand();
        // Queued as a separate one-execution command. A show and a hide made while detached are
        // both delivered, in call order, when a view attaches.
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ConfirmFormView v : views) {
            v.hideProgressDialog();
        }

        viewCommands.afterApply(command);
    }

    public class ShowKeyboardCommand extends ViewCommand<ConfirmFormView> {
        ShowKeyboardCommand(){
            super("showKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmFormView confirmFormView) {
            confirmFormView.showKeyboard();
        }
    }

    @Override
    public void showKeyboard() {
        ShowKeyboardCommand command = new ShowKeyboardCommand();
        // Requested once; a view recreated afterwards does not have the keyboard opened again by a
        // replay.
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ConfirmFormView v : views) {
            v.showKeyboard();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateUpCommand extends ViewCommand<ConfirmFormView> {
        NavigateUpCommand(){
            // The tag here has no effect on delivery. OneExecutionStateStrategy removes the
            // command instance after it is applied, and apply calls hideLoading.
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmFormView confirmFormView) {
            confirmFormView.hideLoading();
        }
    }

    /**
     * hideLoading comes through LoadingView; it is queued with NavigateUpCommand and delivered
     * once.
     */
    @Override
    public void hideLoading() {
        NavigateUpCommand command = new NavigateUpCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ConfirmFormView v : views) {
            v.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    public class UpdateInputFieldErrorCommand extends ViewCommand<ConfirmFormView> {
        /**
         * The error text captured at call time and passed to showInputFieldError when the command
         * runs.
         */
        public final String message;

        UpdateInputFieldErrorCommand(String message){
            super("updateInputFieldError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ConfirmFormView confirmFormView) {
            confirmFormView.showInputFieldError(message);
        }
    }

    @Override
    public void showInputFieldError(String message) {
        UpdateInputFieldErrorCommand command = new UpdateInputFieldErrorCommand(message);
        // One-execution, so the error is shown once. A view recreated after delivery shows no
        // error unless the method is called again.
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ConfirmFormView v : views) {
            v.showInputFieldError(message);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateConfirmButtonStateCommand extends ViewCommand<ConfirmFormView> {
        public final boolean enabled;

        /**
         * Stores the constructor argument in the public field enabled, which apply passes to
         * setConfirmButtonEnabled.
         */
        UpdateConfirmButtonStateCommand(boolean isEnabled){
            super("updateConfirmButtonState", OneExecutionStateStrategy.class);
            this.enabled = isEnabled;
        }

        @Override
        public void apply(ConfirmFormView confirmFormView) {
            confirmFormView.setConfirmButtonEnabled(enabled);
        }
    }

    @Override
    public void setConfirmButtonEnabled(boolean isEnabled) {
        // The enabled flag is not kept for replay once delivered, so a recreated view keeps
        // whatever button state its own setup gives it.
        UpdateConfirmButtonStateCommand command = new UpdateConfirmButtonStateCommand(isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ConfirmFormView v : views) {
            v.setConfirmButtonEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    public class FinishWithSuccessCommand extends ViewCommand<ConfirmFormView> {
        FinishWithSuccessCommand(){
            super("finishWithSuccess", OneExecutionStateStrategy.class);
        }

        /**
         * apply calls showEmptyState, delivered once through OneExecutionStateStrategy.
         */
        @Override
        public void apply(ConfirmFormView linkUidToTeamWalletView) {
            linkUidToTeamWalletView.showEmptyState();
        }
    }

    @Override
    public void showEmptyState() {
        // showEmptyState comes through LoadingView; it is queued with FinishWithSuccessCommand and
        // not replayed after delivery.
        FinishWithSuccessCommand command = new FinishWithSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ConfirmFormView v : views) {
            v.showEmptyState();
        }

        viewCommands.afterApply(command);
    }
}
