/*
 * Moxy view-state proxy for IntroductoryOfferSurveyView. A presenter calls these methods instead
 * of a real view. Each method builds a ViewCommand, lets its strategy queue it through
 * viewCommands, forwards the call to every attached view, then lets the strategy finish. The
 * nested command classes keep the call's arguments, so the queued commands can be replayed on a
 * view that attaches later.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

// Forwards each call to the attached views and records it as a command for views attached later.
public class IntroductoryOfferSurveyViewState2 extends MvpViewState<IntroductoryOfferSurveyView> implements IntroductoryOfferSurveyView {

    @Override
    public void selectAppUsageType(IntroductoryOfferSurvey.AppUsageType appUsageType) {
        // beforeApply runs ahead of the no-view check, so the command is queued even while no view
        // is attached.
        SelectAppUsageTypeCommand selectAppUsageTypeCommand = new SelectAppUsageTypeCommand(appUsageType);
        viewCommands.beforeApply(selectAppUsageTypeCommand);

        // With no view, the method returns before afterApply, so a one-execution command stays
        // queued and is delivered once, to the next view that attaches.
        if (hasNotView()) {
            return;
        }

        for (IntroductoryOfferSurveyView view : views) {
            view.selectAppUsageType(appUsageType);
        }

        // For OneExecutionStateStrategy, afterApply removes the command from the queue, so a view
        // that attaches later does not get the selection again.
        viewCommands.afterApply(selectAppUsageTypeCommand);
    }

    @Override
    public void navigateToNextSurveyStage() {
        NavigateToNextSurveyStageCommand navigateToNextSurveyStageCommand = new NavigateToNextSurveyStageCommand();
        viewCommands.beforeApply(navigateToNextSurveyStageCommand);

        if (hasNotView()) {
            return;
        }

        for (IntroductoryOfferSurveyView view : views) {
            view.navigateToNextSurveyStage();
        }

        // Removing the command here means a recreated view is not sent to the next stage a second
        // time.
        viewCommands.afterApply(navigateToNextSurveyStageCommand);
    }

    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) {
            return;
        }

        for (IntroductoryOfferSurveyView view : views) {
            view.initView();
        }

        // With AddToEndSingleStrategy, afterApply leaves the command queued, so initView runs
        // again on each new attach.
        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void sendSelectedAppUsageTypeInfo(IntroductoryOfferSurvey.AppUsageType appUsageType) {
        SendSelectedAppUsageTypeInfoCommand sendSelectedAppUsageTypeInfoCommand = new SendSelectedAppUsageTypeInfoCommand(appUsageType);
        viewCommands.beforeApply(sendSelectedAppUsageTypeInfoCommand);

        if (hasNotView()) {
            return;
        }

        for (IntroductoryOfferSurveyView view : views) {
            view.sendSelectedAppUsageTypeInfo(appUsageType);
        }

        viewCommands.afterApply(sendSelectedAppUsageTypeInfoCommand);
    }

    @Override
    public void updateContinueButtonState(boolean visible) {
        UpdateContinueButtonStateCommand updateContinueButtonStateCommand = new UpdateContinueButtonStateCommand(visible);
        viewCommands.beforeApply(updateContinueButtonStateCommand);

        if (hasNotView()) {
            return;
        }

        for (IntroductoryOfferSurveyView view : views) {
            view.updateContinueButtonState(visible);
        }

        viewCommands.afterApply(updateContinueButtonStateCommand);
    }

    public class InitViewCommand extends ViewCommand<IntroductoryOfferSurveyView> {
        InitViewCommand() {
            // AddToEndSingleStrategy drops any earlier queued command of this class before
            // appending, so at most one initView is replayed.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(IntroductoryOfferSurveyView mvpView) {
            mvpView.initView();
        }
    }

    public class NavigateToNextSurveyStageCommand extends ViewCommand<IntroductoryOfferSurveyView> {
        NavigateToNextSurveyStageCommand() {
            // One-shot: delivered to the views present now, or to the first view to attach, then
            // discarded.
            super("navigateToNextSurveyStage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(IntroductoryOfferSurveyView mvpView) {
            mvpView.navigateToNextSurveyStage();
        }
    }

    public class SelectAppUsageTypeCommand extends ViewCommand<IntroductoryOfferSurveyView> {
        /**
         * Held as a final field so that a queued command replays the same value that was passed
         * in.
         */
        public final IntroductoryOfferSurvey.AppUsageType appUsageType;

        SelectAppUsageTypeCommand(IntroductoryOfferSurvey.AppUsageType appUsageType) {
            super("selectAppUsageType", OneExecutionStateStrategy.class);

            this.appUsageType = appUsageType;
        }

        @Override
        public void apply(IntroductoryOfferSurveyView mvpView) {
            mvpView.selectAppUsageType(appUsageType);
        }
    }

    public class SendSelectedAppUsageTypeInfoCommand extends ViewCommand<IntroductoryOfferSurveyView> {
        public final IntroductoryOfferSurvey.AppUsageType appUsageType;

        SendSelectedAppUsageTypeInfoCommand(IntroductoryOfferSurvey.AppUsageType appUsageType) {
            // One-shot as well, so a reattached view does not send the selected usage type a
            // second time.
            super("sendSelectedAppUsageTypeInfo", OneExecutionStateStrategy.class);

            this.appUsageType = appUsageType;
        }

        @Override
        public void apply(IntroductoryOfferSurveyView mvpView) {
            mvpView.sendSelectedAppUsageTypeInfo(appUsageType);
        }
    }

    public class UpdateContinueButtonStateCommand extends ViewCommand<IntroductoryOfferSurveyView> {
        public final boolean visible;

        UpdateContinueButtonStateCommand(boolean visible) {
            // Only the latest button state survives: calls with true and then false leave a single
            // queued command holding false, which is reapplied on reattach.
            super("updateContinueButtonState", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(IntroductoryOfferSurveyView mvpView) {
            mvpView.updateContinueButtonState(visible);
        }
    }
}
