/*
 * Moxy view state that sits between the change-password presenter and any attached
 * ChangePasswordView instances. Every interface method follows the same steps: build a command
 * holding its arguments, pass it to the queue's strategy through beforeApply, then, if at least
 * one view is attached, call the same method on each view and finish with afterApply. Only
 * initView uses add-to-end-single and so stays queued for views that attach later. Every other
 * command is one-shot: it is queued while no view is attached, replayed once on the next attach,
 * and then dropped. The nested command classes carry the arguments needed for that replay.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ChangePasswordViewState extends MvpViewState<ChangePasswordView> implements ChangePasswordView {

    @Override
    public void showBadRequestError() {
        ChangePasswordViewState.ShowBadRequestErrorCommand showBadRequestErrorCommand = new ChangePasswordViewState.ShowBadRequestErrorCommand();
        // beforeApply runs before the view check, so the command enters the queue even when
        // nothing is attached; under the one-shot strategy it is appended to the end.
        this.viewCommands.beforeApply(showBadRequestErrorCommand);

        // With no view attached the method stops here and never reaches afterApply, so the
        // one-shot command stays queued and is shown by the next view to attach rather than being
        // lost.
        if (this.hasNotView()) {
            return;
        }

        // Attached views get the call directly rather than from the queue, so no view receives
        // this error twice.
        for (ChangePasswordView view : views) {
            view.showBadRequestError();
        }
        // afterApply runs once, after all views are called; for a one-shot command it removes the
        // entry from the queue, so a view attached later, for example after recreation, will not
        // see this error again.
        this.viewCommands.afterApply(showBadRequestErrorCommand);
    }

    @Override
    public void showChangePasswordError() {
        ChangePasswordViewState.ShowChangePasswordErrorCommand showChangePasswordErrorCommand = new ChangePasswordViewState.ShowChangePasswordErrorCommand();
        this.viewCommands.beforeApply(showChangePasswordErrorCommand);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.showChangePasswordError();
        }
        this.viewCommands.afterApply(showChangePasswordErrorCommand);
    }

    @Override
    public void showEmptyTokenError() {
        ChangePasswordViewState.ShowEmptyTokenErrorCommand showEmptyTokenErrorCommand = new ChangePasswordViewState.ShowEmptyTokenErrorCommand();
        this.viewCommands.beforeApply(showEmptyTokenErrorCommand);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.showEmptyTokenError();
        }
        this.viewCommands.afterApply(showEmptyTokenErrorCommand);
    }

    @Override
    public void initView() {
        ChangePasswordViewState.InitViewCommand initViewCommand = new ChangePasswordViewState.InitViewCommand();
        // Add-to-end-single drops any earlier queued init command before appending this one, so
        // the queue holds at most one, and it is replayed to every view that attaches.
        this.viewCommands.beforeApply(initViewCommand);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.initView();
        }
        this.viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void showProgressDialog() {
        ChangePasswordViewState.ShowProgressDialogCommand showProgressDialogCommand = new ChangePasswordViewState.ShowProgressDialogCommand();
        // Show and hide are separate one-shot commands, so a show and a later hide issued while
        // detached are both queued and replayed in that order, leaving the dialog hidden.
        this.viewCommands.beforeApply(showProgressDialogCommand);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.showProgressDialog();
        }
        this.viewCommands.afterApply(showProgressDialogCommand);
    }

    @Override
    public void hideProgressDialog() {
        ChangePasswordViewState.HideProgressDialogCommand hideProgressDialogCommand = new ChangePasswordViewState.HideProgressDialogCommand();
        // Hiding adds its own command rather than removing a queued show, so the queue keeps both
        // and relies on replay order.
        this.viewCommands.beforeApply(hideProgressDialogCommand);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.hideProgressDialog();
        }
        this.viewCommands.afterApply(hideProgressDialogCommand);
    }

    @Override
    public void showNetworkError() {
        ChangePasswordViewState.ShowNetworkErrorCommand showNetworkError = new ChangePasswordViewState.ShowNetworkErrorCommand();
        this.viewCommands.beforeApply(showNetworkError);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.showNetworkError();
        }
        this.viewCommands.afterApply(showNetworkError);
    }

    @Override
    public void showUnexpectedError() {
        ChangePasswordViewState.ShowUnexpectedErrorCommand showUnexpectedError = new ChangePasswordViewState.ShowUnexpectedErrorCommand();
        this.viewCommands.beforeApply(showUnexpectedError);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.showUnexpectedError();
        }
        this.viewCommands.afterApply(showUnexpectedError);
    }

    @Override
    public void showKeyboard() {
        ChangePasswordViewState.ShowKeyboardCommand showKeyboardCommand = new ChangePasswordViewState.ShowKeyboardCommand();
        this.viewCommands.beforeApply(showKeyboardCommand);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.showKeyboard();
        }
        this.viewCommands.afterApply(showKeyboardCommand);
    }

    @Override
    public void navigateUp() {
        ChangePasswordViewState.NavigateUpCommand navigateUpCommand = new ChangePasswordViewState.NavigateUpCommand();
        this.viewCommands.beforeApply(navigateUpCommand);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.navigateUp();
        }
        this.viewCommands.afterApply(navigateUpCommand);
    }

    @Override
    public void showErrorSnackBar(String message) {
        // The message is captured in the command so a queued replay shows the same text; it is
        // passed through without any check for null or empty.
        ChangePasswordViewState.ShowErrorSnackBarCommand showErrorSnackBarCommand = new ChangePasswordViewState.ShowErrorSnackBarCommand(message);
        this.viewCommands.beforeApply(showErrorSnackBarCommand);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.showErrorSnackBar(message);
        }
        this.viewCommands.afterApply(showErrorSnackBarCommand);
    }

    @Override
    public void showThrottlingError(int remainedAttemptCount) {
        // The count is stored unchanged in the command, so a replay passes the same number that
        // live views receive.
        ChangePasswordViewState.ShowThrottlingErrorCommand showThrottlingErrorCommand = new ChangePasswordViewState.ShowThrottlingErrorCommand(remainedAttemptCount);
        this.viewCommands.beforeApply(showThrottlingErrorCommand);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.showThrottlingError(remainedAttemptCount);
        }
        this.viewCommands.afterApply(showThrottlingErrorCommand);
    }

    @Override
    public void showChangePasswordBlocked() {
        ChangePasswordViewState.ShowChangePasswordBlockedCommand showChangePasswordBlockedCommand = new ChangePasswordViewState.ShowChangePasswordBlockedCommand();
        // The blocked state is one-shot as well, so it is not restored for a view attached after
        // it has run.
        this.viewCommands.beforeApply(showChangePasswordBlockedCommand);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.showChangePasswordBlocked();
        }
        this.viewCommands.afterApply(showChangePasswordBlockedCommand);
    }

    @Override
    public void updateInputFieldError(String errorMessage) {
        ChangePasswordViewState.UpdateInputFieldErrorCommand updateInputFieldErrorCommand = new ChangePasswordViewState.UpdateInputFieldErrorCommand(errorMessage);
        // Like the other updates this is one-shot: once applied it leaves the queue, so a view
        // attached afterwards starts without the error text unless the presenter sends it again.
        this.viewCommands.beforeApply(updateInputFieldErrorCommand);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.updateInputFieldError(errorMessage);
        }
        this.viewCommands.afterApply(updateInputFieldErrorCommand);
    }

    @Override
    public void updateConfirmButtonState(boolean isEnabled) {
        ChangePasswordViewState.UpdateConfirmButtonStateCommand updateConfirmButtonStateCommand = new ChangePasswordViewState.UpdateConfirmButtonStateCommand(isEnabled);
        // The button state is one-shot too, so a view attached after this command has run gets no
        // enabled flag from the queue.
        this.viewCommands.beforeApply(updateConfirmButtonStateCommand);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.updateConfirmButtonState(isEnabled);
        }
        this.viewCommands.afterApply(updateConfirmButtonStateCommand);
    }

    @Override
    public void finishWithSuccess() {
        // If success is reported while detached, the finish command waits in the queue and runs
        // once on the next attached view.
        ChangePasswordViewState.FinishWithSuccessCommand finishWithSuccessCommand = new ChangePasswordViewState.FinishWithSuccessCommand();
        this.viewCommands.beforeApply(finishWithSuccessCommand);

        if (this.hasNotView()) {
            return;
        }

        for (ChangePasswordView view : views) {
            view.finishWithSuccess();
        }
        this.viewCommands.afterApply(finishWithSuccessCommand);
    }

    /**
     * The command classes are non-static inner classes, so each instance holds a reference to this
     * view state; the string passed to super is the command's tag, here the name of the view
     * method it replays.
     */
    public class ShowProgressDialogCommand extends ViewCommand<ChangePasswordView> {
        ShowProgressDialogCommand() {
            super("showProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.showProgressDialog();
        }
    }

    public class HideProgressDialogCommand extends ViewCommand<ChangePasswordView> {
        HideProgressDialogCommand() {
            super("hideProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.hideProgressDialog();
        }
    }

    public class UpdateConfirmButtonStateCommand extends ViewCommand<ChangePasswordView> {
        /**
         * Final flag captured when the command is created and handed back unchanged by apply.
         */
        public final boolean enabled;

        UpdateConfirmButtonStateCommand(boolean isEnabled) {
            super("updateConfirmButtonState", OneExecutionStateStrategy.class);
            enabled = isEnabled;
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.updateConfirmButtonState(enabled);
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand<ChangePasswordView> {
        ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.showNetworkError();
        }
    }

    public class ShowErrorSnackBarCommand extends ViewCommand<ChangePasswordView> {
        /**
         * Final text captured when the command is created, so a delayed replay shows what the
         * presenter sent.
         */
        public final String message;

        ShowErrorSnackBarCommand(String message) {
            super("showErrorSnackBar", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.showErrorSnackBar(message);
        }
    }

    public class ShowBadRequestErrorCommand extends ViewCommand<ChangePasswordView> {
        ShowBadRequestErrorCommand() {
            super("showBadRequestError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.showBadRequestError();
        }
    }

    public class ShowThrottlingErrorCommand extends ViewCommand<ChangePasswordView> {
        /**
         * Holds the int given to showThrottlingError, stored as received and returned by apply.
         */
        public final int code;

        ShowThrottlingErrorCommand(int remainedTime) {
            super("showThrottlingError", OneExecutionStateStrategy.class);
            this.code = remainedTime;
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.showThrottlingError(code);
        }
    }

    public class ShowUnexpectedErrorCommand extends ViewCommand<ChangePasswordView> {
        ShowUnexpectedErrorCommand() {
            super("showUnexpectedError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.showUnexpectedError();
        }
    }

    public class ShowChangePasswordBlockedCommand extends ViewCommand<ChangePasswordView> {
        ShowChangePasswordBlockedCommand() {
            super("showChangePasswordBlocked", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.showChangePasswordBlocked();
        }
    }

    public class ShowChangePasswordErrorCommand extends ViewCommand<ChangePasswordView> {
        ShowChangePasswordErrorCommand() {
            super("showChangePasswordError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.showChangePasswordError();
        }
    }

    public class ShowEmptyTokenErrorCommand extends ViewCommand<ChangePasswordView> {
        ShowEmptyTokenErrorCommand() {
            super("showEmptyTokenError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.showEmptyTokenError();
        }
    }

    public class ShowKeyboardCommand extends ViewCommand<ChangePasswordView> {
        ShowKeyboardCommand() {
            super("showKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.showKeyboard();
        }
    }

    public class UpdateInputFieldErrorCommand extends ViewCommand<ChangePasswordView> {
        /**
         * Holds the message passed to updateInputFieldError; apply passes it back as given, null
         * included.
         */
        public final String errorMessage;

        UpdateInputFieldErrorCommand(String errorMessage) {
            super("updateInputFieldError", OneExecutionStateStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.updateInputFieldError(errorMessage);
        }
    }

    public class InitViewCommand extends ViewCommand<ChangePasswordView> {
        InitViewCommand() {
            // The only add-to-end-single command in this class, which makes initView the one call
            // replayed to every view that attaches after it was issued.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.initView();
        }
    }

    public class NavigateUpCommand extends ViewCommand<ChangePasswordView> {
        NavigateUpCommand() {
            // Navigation is one-shot: if issued while detached it runs on the next attached view
            // and is then removed, so a later recreated view does not navigate again.
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.navigateUp();
        }
    }

    public class FinishWithSuccessCommand extends ViewCommand<ChangePasswordView> {
        FinishWithSuccessCommand() {
            // Finishing is one-shot for the same reason, so success is delivered once rather than
            // replayed on each later attach.
            super("finishWithSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangePasswordView mvpView) {
            mvpView.finishWithSuccess();
        }
    }
}
