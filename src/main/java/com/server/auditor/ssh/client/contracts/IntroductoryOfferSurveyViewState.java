/*
 * This is a Moxy view state for IntroductoryOfferGrantedView, sitting between a presenter and the
 * attached views. Each interface call is turned into a ViewCommand that is both recorded and
 * forwarded. Every override follows the same order: it builds the command, passes it to
 * viewCommands.beforeApply so the queue's strategy can store it, and returns if no view is
 * attached. Otherwise it calls the same method on each attached view and then calls afterApply.
 * Each command's apply method, not its class name or tag string, decides which view method a
 * replay calls.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class IntroductoryOfferSurveyViewState extends MvpViewState<IntroductoryOfferGrantedView> implements IntroductoryOfferGrantedView {

    @Override
    public void showIntro() {
        // The initView command uses AddToEndSingleStrategy. The queue keeps only the latest
        // command with this tag and replays it to views attached later, so the intro is shown
        // again after the view is recreated.
        IntroductoryOfferSurveyViewState.InitViewCommand command = new IntroductoryOfferSurveyViewState.InitViewCommand();
        // This call must come before the hasNotView check, because it is the step that stores the
        // command. Moving it below the return would lose any call made while no view is attached.
        viewCommands.beforeApply(command);
        // When no view is attached, afterApply is skipped. A one-shot command therefore stays
        // queued until a view attaches, and the replay then delivers it through apply.
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.showIntro();
        }
        // For commands using OneExecutionStateStrategy, this removes the command from the queue
        // once it has reached the current views, so it is not replayed again.
        viewCommands.afterApply(command);
    }

    @Override
    public void showStageNumber(int appUsageMaxValue) {
        // The int is stored unchanged in the command, whose apply calls showStageNumber. A replay
        // delivers the same value, so 5 stays 5.
        IntroductoryOfferSurveyViewState.SetAppUsageSurveyProgressBarMaxValueCommand command = new IntroductoryOfferSurveyViewState.SetAppUsageSurveyProgressBarMaxValueCommand(appUsageMaxValue);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.showStageNumber(appUsageMaxValue);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setStageProgress(int manageDevicesMaxValue) {
        // The int is stored as manageDevicesMaxValue and replayed through setStageProgress.
        IntroductoryOfferSurveyViewState.SetManageDevicesSurveyProgressBarMaxValueCommand command = new IntroductoryOfferSurveyViewState.SetManageDevicesSurveyProgressBarMaxValueCommand(manageDevicesMaxValue);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.setStageProgress(manageDevicesMaxValue);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setStageTitle(int neededToolsMaxValue) {
        // The int is stored as neededToolsMaxValue and replayed through setStageTitle.
        IntroductoryOfferSurveyViewState.SetNeededToolsSurveyProgressBarMaxValueCommand command = new IntroductoryOfferSurveyViewState.SetNeededToolsSurveyProgressBarMaxValueCommand(neededToolsMaxValue);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.setStageTitle(neededToolsMaxValue);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setMaxStage(int appUsageProgress) {
        // The int is stored as appUsageProgress and replayed through setMaxStage.
        IntroductoryOfferSurveyViewState.UpdateAppUsageSurveyProgressBarCommand command = new IntroductoryOfferSurveyViewState.UpdateAppUsageSurveyProgressBarCommand(appUsageProgress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.setMaxStage(appUsageProgress);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setSelectedOption(int manageDevicesProgress) {
        // The int is stored as manageDevicesProgress and replayed through setSelectedOption.
        IntroductoryOfferSurveyViewState.UpdateManageDevicesSurveyProgressBarCommand command = new IntroductoryOfferSurveyViewState.UpdateManageDevicesSurveyProgressBarCommand(manageDevicesProgress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.setSelectedOption(manageDevicesProgress);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setAnswerCount(int neededToolsProgress) {
        // The int is stored as neededToolsProgress and replayed through setAnswerCount.
        IntroductoryOfferSurveyViewState.UpdateNeededToolsSurveyProgressBarCommand command = new IntroductoryOfferSurveyViewState.UpdateNeededToolsSurveyProgressBarCommand(neededToolsProgress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.setAnswerCount(neededToolsProgress);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSurveyComplete() {
        // This command has no arguments; its apply calls showSurveyComplete.
        IntroductoryOfferSurveyViewState.NavigateToFreeForStudentsScreenCommand command = new IntroductoryOfferSurveyViewState.NavigateToFreeForStudentsScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.showSurveyComplete();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showOfferGranted(IntroductoryOfferGranted granted) {
        // The granted reference is kept in the command itself, so a delayed replay passes the same
        // object, or null if null was given.
        IntroductoryOfferSurveyViewState.NavigateToCongratulationsScreenCommand command = new IntroductoryOfferSurveyViewState.NavigateToCongratulationsScreenCommand(granted);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.showOfferGranted(granted);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void finishSurvey() {
        // Its apply calls finishSurvey, so a call made while detached still reaches the view once,
        // on the next attach.
        IntroductoryOfferSurveyViewState.NavigateToErrorScreenCommand command = new IntroductoryOfferSurveyViewState.NavigateToErrorScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.finishSurvey();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideKeyboard() {
        // Its apply calls hideKeyboard; the one-shot strategy prevents a second replay after
        // delivery.
        IntroductoryOfferSurveyViewState.CloseFlowCommand command = new IntroductoryOfferSurveyViewState.CloseFlowCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.hideKeyboard();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showBack() {
        // Its apply calls showBack.
        IntroductoryOfferSurveyViewState.HideProgressDialogCommand command = new IntroductoryOfferSurveyViewState.HideProgressDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.showBack();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSkip() {
        // Its apply calls showSkip.
        IntroductoryOfferSurveyViewState.NavigateBackCommand command = new IntroductoryOfferSurveyViewState.NavigateBackCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.showSkip();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showNextStage() {
        // Its apply calls showNextStage.
        IntroductoryOfferSurveyViewState.ShowProgressDialogCommand command = new IntroductoryOfferSurveyViewState.ShowProgressDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.showNextStage();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // Its apply calls hideLoading.
        IntroductoryOfferSurveyViewState.NavigateToNetworkErrorScreenCommand command = new IntroductoryOfferSurveyViewState.NavigateToNetworkErrorScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (IntroductoryOfferGrantedView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    /**
     * This one-shot command replays finishSurvey. The tag string passed to super is what the
     * queue's strategy uses to recognise it.
     */
    public class NavigateToErrorScreenCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        NavigateToErrorScreenCommand() {
            // OneExecutionStateStrategy drops this command from the queue after it has been
            // applied once.
            super("navigateToErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.finishSurvey();
        }
    }

    public class NavigateToCongratulationsScreenCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        /**
         * This field holds the argument so the command can be applied later, after the original
         * call has returned.
         */
        public final IntroductoryOfferGranted granted;

        NavigateToCongratulationsScreenCommand(IntroductoryOfferGranted granted) {
            super("navigateToCongratulationsScreen", OneExecutionStateStrategy.class);
            this.granted = granted;
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.showOfferGranted(this.granted);
        }
    }

    /**
     * This one-shot command replays showSurveyComplete.
     */
    public class NavigateToFreeForStudentsScreenCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        NavigateToFreeForStudentsScreenCommand() {
            super("navigateToFreeForStudentsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.showSurveyComplete();
        }
    }

    /**
     * This command replays setAnswerCount with the stored neededToolsProgress value.
     */
    public class UpdateNeededToolsSurveyProgressBarCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        public final int neededToolsProgress;

        UpdateNeededToolsSurveyProgressBarCommand(int neededToolsProgress) {
            super("updateNeededToolsSurveyProgressBar", OneExecutionStateStrategy.class);
            this.neededToolsProgress = neededToolsProgress;
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.setAnswerCount(this.neededToolsProgress);
        }
    }

    /**
     * This command replays setSelectedOption with the stored manageDevicesProgress value.
     */
    public class UpdateManageDevicesSurveyProgressBarCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        public final int manageDevicesProgress;

        UpdateManageDevicesSurveyProgressBarCommand(int manageDevicesProgress) {
            super("updateManageDevicesSurveyProgressBar", OneExecutionStateStrategy.class);
            this.manageDevicesProgress = manageDevicesProgress;
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.setSelectedOption(this.manageDevicesProgress);
        }
    }

    /**
     * This command replays setMaxStage with the stored appUsageProgress value.
     */
    public class UpdateAppUsageSurveyProgressBarCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        public final int appUsageProgress;

        UpdateAppUsageSurveyProgressBarCommand(int appUsageProgress) {
            super("updateAppUsageSurveyProgressBar", OneExecutionStateStrategy.class);
            this.appUsageProgress = appUsageProgress;
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.setMaxStage(this.appUsageProgress);
        }
    }

    /**
     * This command replays setStageTitle with the stored neededToolsMaxValue value.
     */
    public class SetNeededToolsSurveyProgressBarMaxValueCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        public final int neededToolsMaxValue;

        SetNeededToolsSurveyProgressBarMaxValueCommand(int neededToolsMaxValue) {
            super("setNeededToolsSurveyProgressBarMaxValue", OneExecutionStateStrategy.class);
            this.neededToolsMaxValue = neededToolsMaxValue;
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.setStageTitle(this.neededToolsMaxValue);
        }
    }

    /**
     * This command replays setStageProgress with the stored manageDevicesMaxValue value.
     */
    public class SetManageDevicesSurveyProgressBarMaxValueCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        public final int manageDevicesMaxValue;

        SetManageDevicesSurveyProgressBarMaxValueCommand(int manageDevicesMaxValue) {
            super("setManageDevicesSurveyProgressBarMaxValue", OneExecutionStateStrategy.class);
            this.manageDevicesMaxValue = manageDevicesMaxValue;
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.setStageProgress(this.manageDevicesMaxValue);
        }
    }

    /**
     * This command replays showStageNumber with the stored appUsageMaxValue value.
     */
    public class SetAppUsageSurveyProgressBarMaxValueCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        public final int appUsageMaxValue;

        SetAppUsageSurveyProgressBarMaxValueCommand(int appUsageMaxValue) {
            super("setAppUsageSurveyProgressBarMaxValue", OneExecutionStateStrategy.class);
            this.appUsageMaxValue = appUsageMaxValue;
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.showStageNumber(this.appUsageMaxValue);
        }
    }

    /**
     * This one-shot command replays hideLoading.
     */
    public class NavigateToNetworkErrorScreenCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        NavigateToNetworkErrorScreenCommand() {
            super("navigateToNetworkErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * This one-shot command replays showBack.
     */
    public class HideProgressDialogCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        HideProgressDialogCommand() {
            super("hideProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.showBack();
        }
    }

    /**
     * This one-shot command replays showNextStage.
     */
    public class ShowProgressDialogCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        ShowProgressDialogCommand() {
            super("showProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.showNextStage();
        }
    }

    /**
     * This one-shot command replays showSkip.
     */
    public class NavigateBackCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.showSkip();
        }
    }

    /**
     * Unlike the other commands, this one uses AddToEndSingleStrategy, so it stays queued after
     * being applied. A later initView call replaces it instead of adding a duplicate.
     */
    public class InitViewCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.showIntro();
        }
    }

    /**
     * This one-shot command replays hideKeyboard.
     */
    public class CloseFlowCommand extends ViewCommand<IntroductoryOfferGrantedView> {
        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(IntroductoryOfferGrantedView mvpView) {
            mvpView.hideKeyboard();
        }
    }
}
