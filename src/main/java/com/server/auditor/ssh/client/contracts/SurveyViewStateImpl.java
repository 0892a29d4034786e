/*
 * Records each call on the manage-devices survey view as a Moxy command, forwards it to every
 * attached view, and keeps the commands that need to reach views attaching later. Every method
 * follows the same order: build a command holding the arguments, pass it to
 * viewCommands.beforeApply so its strategy can queue it, return early when no view is attached,
 * call the method on each attached view, then call viewCommands.afterApply. The strategy given to
 * each command decides what gets replayed. OneExecutionStateStrategy commands are removed once
 * delivered. AddToEndSingleStrategy commands, used for the continue button and initView, keep only
 * their latest instance and are re-applied to each view that attaches.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SurveyViewStateImpl extends MvpViewState<ManageDevicesSurveyContract> implements ManageDevicesSurveyContract {

    @Override
    public void setHardwareButtonState(boolean isActive) {
        UpdateHardwareButtonStateCommand command = new UpdateHardwareButtonStateCommand(isActive);
        // This must come before the hasNotView check, or calls made while no view is attached
        // would be lost instead of queued.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        // All attached views receive the same value; views may be empty only if hasNotView
        // reported otherwise, so this loop runs at least once here.
        for (ManageDevicesSurveyContract view : views) {
            view.setHardwareButtonState(isActive);
        }

        // For the one-shot strategy this removes the command from the queue, so a view that
        // attaches later does not get a hardware-button update that was already shown.
        viewCommands.afterApply(command);
    }

    /**
     * The command keeps the boolean argument, so a replay passes the same value the presenter
     * sent.
     */
    public class UpdateHardwareButtonStateCommand extends ViewCommand<ManageDevicesSurveyContract> {

        public final boolean isActive;

        UpdateHardwareButtonStateCommand(boolean isActive) {
            // The tag string names the command; the strategy class chooses queue behaviour.
            super("updateHardwareButtonState", OneExecutionStateStrategy.class);
            this.isActive = isActive;
        }

        @Override
        public void apply(ManageDevicesSurveyContract mvpView) {
            mvpView.setHardwareButtonState(isActive);
        }
    }

    @Override
    public void navigateToNextSurveyStage() {
        NavigateToNextSurveyStageCommand command = new NavigateToNextSurveyStageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ManageDevicesSurveyContract view : views) {
            view.navigateToNextSurveyStage();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateToNextSurveyStageCommand extends ViewCommand<ManageDevicesSurveyContract> {

        NavigateToNextSurveyStageCommand() {
            super("navigateToNextSurveyStage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ManageDevicesSurveyContract mvpView) {
            mvpView.navigateToNextSurveyStage();
        }
    }

    @Override
    public void setOnPremiseServersButtonState(boolean isActive) {
        UpdateOnPremiseServersButtonStateCommand command = new UpdateOnPremiseServersButtonStateCommand(isActive);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ManageDevicesSurveyContract view : views) {
            view.setOnPremiseServersButtonState(isActive);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateOnPremiseServersButtonStateCommand extends ViewCommand<ManageDevicesSurveyContract> {

        public final boolean isActive;

        UpdateOnPremiseServersButtonStateCommand(boolean isActive) {
            super("updateOnPremiseServersButtonState", OneExecutionStateStrategy.class);
            this.isActive = isActive;
        }

        @Override
        public void apply(ManageDevicesSurveyContract mvpView) {
            mvpView.setOnPremiseServersButtonState(isActive);
        }
    }

    @Override
    public void setIoTDevicesButtonState(boolean isActive) {
        UpdateIoTDevicesButtonStateCommand command = new UpdateIoTDevicesButtonStateCommand(isActive);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ManageDevicesSurveyContract view : views) {
            view.setIoTDevicesButtonState(isActive);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateIoTDevicesButtonStateCommand extends ViewCommand<ManageDevicesSurveyContract> {

        public final boolean isActive;

        UpdateIoTDevicesButtonStateCommand(boolean isActive) {
            super("updateIoTDevicesButtonState", OneExecutionStateStrategy.class);
            this.isActive = isActive;
        }

        @Override
        public void apply(ManageDevicesSurveyContract mvpView) {
            mvpView.setIoTDevicesButtonState(isActive);
        }
    }

    @Override
    public void setCloudInfrastructureButtonState(boolean isActive) {
        UpdateCloudInfrastructureButtonStateCommand command = new UpdateCloudInfrastructureButtonStateCommand(isActive);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ManageDevicesSurveyContract view : views) {
            view.setCloudInfrastructureButtonState(isActive);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateCloudInfrastructureButtonStateCommand extends ViewCommand<ManageDevicesSurveyContract> {

        public final boolean isActive;

        UpdateCloudInfrastructureButtonStateCommand(boolean isActive) {
            super("updateCloudInfrastructureButtonState", OneExecutionStateStrategy.class);
            this.isActive = isActive;
        }

        @Override
        public void apply(ManageDevicesSurveyContract mvpView) {
            mvpView.setCloudInfrastructureButtonState(isActive);
        }
    }

    @Override
    public void setNetworkDevicesButtonState(boolean isActive) {
        UpdateNetworkDevicesButtonStateCommand command = new UpdateNetworkDevicesButtonStateCommand(isActive);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ManageDevicesSurveyContract view : views) {
            view.setNetworkDevicesButtonState(isActive);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateNetworkDevicesButtonStateCommand extends ViewCommand<ManageDevicesSurveyContract> {

        public final boolean isActive;

        UpdateNetworkDevicesButtonStateCommand(boolean isActive) {
            super("updateNetworkDevicesButtonState", OneExecutionStateStrategy.class);
            this.isActive = isActive;
        }

        @Override
        public void apply(ManageDevicesSurveyContract mvpView) {
            mvpView.setNetworkDevicesButtonState(isActive);
        }
    }

    @Override
    public void setOtherButtonState(boolean isActive) {
        UpdateOtherButtonStateCommand command = new UpdateOtherButtonStateCommand(isActive);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ManageDevicesSurveyContract view : views) {
            view.setOtherButtonState(isActive);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateOtherButtonStateCommand extends ViewCommand<ManageDevicesSurveyContract> {

        public final boolean isActive;

        UpdateOtherButtonStateCommand(boolean isActive) {
            super("updateOtherButtonState", OneExecutionStateStrategy.class);
            this.isActive = isActive;
        }

        @Override
        public void apply(ManageDevicesSurveyContract mvpView) {
            mvpView.setOtherButtonState(isActive);
        }
    }

    @Override
    public void setContinueButtonState(boolean isActive) {
        UpdateContinueButtonStateCommand command = new UpdateContinueButtonStateCommand(isActive);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ManageDevicesSurveyContract view : views) {
            view.setContinueButtonState(isActive);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateContinueButtonStateCommand extends ViewCommand<ManageDevicesSurveyContract> {

        public final boolean isActive;

        UpdateContinueButtonStateCommand(boolean isActive) {
            // AddToEndSingleStrategy drops any earlier queued command of this class before adding
            // this one, so only the newest continue-button state is kept.
            super("updateContinueButtonState", AddToEndSingleStrategy.class);
            this.isActive = isActive;
        }

        @Override
        public void apply(ManageDevicesSurveyContract mvpView) {
            mvpView.setContinueButtonState(isActive);
        }
    }

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ManageDevicesSurveyContract view : views) {
            view.initView();
        }

        viewCommands.afterApply(command);
    }

    public class InitViewCommand extends ViewCommand<ManageDevicesSurveyContract> {

        InitViewCommand() {
            // AddToEndSingleStrategy keeps a single initView in the queue no matter how often it
            // is called.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ManageDevicesSurveyContract mvpView) {
            mvpView.initView();
        }
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ManageDevicesSurveyContract view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackCommand extends ViewCommand<ManageDevicesSurveyContract> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ManageDevicesSurveyContract mvpView) {
            mvpView.navigateBack();
        }
    }

    @Override
    public void sendCheckedManageDevicesInfo(IntroductoryOfferSurvey.ManageDevices manageDevices) {
        SendCheckedManageDevicesInfoCommand command = new SendCheckedManageDevicesInfoCommand(manageDevices);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ManageDevicesSurveyContract view : views) {
            view.sendCheckedManageDevicesInfo(manageDevices);
        }

        viewCommands.afterApply(command);
    }

    public class SendCheckedManageDevicesInfoCommand extends ViewCommand<ManageDevicesSurveyContract> {

        /**
         * The field holds the same reference passed to the constructor, so changes made to that
         * object before replay are seen by the view.
         */
        public final IntroductoryOfferSurvey.ManageDevices manageDevices;

        SendCheckedManageDevicesInfoCommand(IntroductoryOfferSurvey.ManageDevices manageDevices) {
            // One-shot strategy: after delivery the command and its reference are dropped from the
            // queue.
            super("sendCheckedManageDevicesInfo", OneExecutionStateStrategy.class);
            this.manageDevices = manageDevices;
        }

        @Override
        public void apply(ManageDevicesSurveyContract mvpView) {
            mvpView.sendCheckedManageDevicesInfo(manageDevices);
        }
    }
}
