/*
 * Builds the same queue-and-run commands as EditBiometricKeyViewState: apply queues a tagged
 * command, runs it on the attached views and calls afterApply; once uses
 * OneExecutionStateStrategy, and only setGenerating uses AddToEndSingleTagStrategy, directly.
 */
package com.server.auditor.ssh.client.contracts.views.biometrickeys;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategy;

/**
 * Moxy view state for GenerateBiometricKeyView: whether a key is being generated is kept and
 * replayed to a re-created view; errors and finishing run once.
 */
public class GenerateBiometricKeyViewState extends MvpViewState<GenerateBiometricKeyView> implements GenerateBiometricKeyView {

    private interface Call {
        void on(GenerateBiometricKeyView view);
    }

    private void apply(String tag, Class<? extends StateStrategy> strategy, Call call) {
        ViewCommand<GenerateBiometricKeyView> command = new ViewCommand<GenerateBiometricKeyView>(tag, strategy) {
            @Override
            public void apply(GenerateBiometricKeyView view) {
                call.on(view);
            }
        };
        viewCommands.beforeApply(command);
        // No view: the command waits in the queue, and a once command is not removed until it has
        // run on an attaching view.
        if (hasNotView()) return;
        for (GenerateBiometricKeyView view : views) {
            call.on(view);
        }
        viewCommands.afterApply(command);
    }

    private void once(String tag, Call call) {
        apply(tag, OneExecutionStateStrategy.class, call);
    }

    @Override
    public void showRequiredFieldError() {
        once("showRequiredFieldError", GenerateBiometricKeyView::showRequiredFieldError);
    }

    @Override
    public void showAlreadyExistsError() {
        once("showAlreadyExistsError", GenerateBiometricKeyView::showAlreadyExistsError);
    }

    @Override
    public void setGenerating(boolean generating) {
        // Under the generating tag only the last call is kept, e.g. true then false replays just
        // false to a new view.
        apply("generating", AddToEndSingleTagStrategy.class, view -> view.setGenerating(generating));
    }

    @Override
    public void showGenerationError() {
        once("showGenerationError", GenerateBiometricKeyView::showGenerationError);
    }

    @Override
    public void finishWithKeyId(long keyIdResult) {
        // Queued like the errors when no view is attached, so the finish is not lost across
        // re-creation.
        once("finishWithKeyId", view -> view.finishWithKeyId(keyIdResult));
    }
}
