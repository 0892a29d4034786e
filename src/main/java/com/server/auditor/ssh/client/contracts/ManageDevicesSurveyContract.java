/*
 * Each device kind has its own button-state setter, so the presenter can switch one without
 * redrawing the others.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/** The survey question on which kinds of devices the user manages. */
public interface ManageDevicesSurveyContract extends MvpView {
    void initView();

    void navigateBack();

    void navigateToNextSurveyStage();

    void setOnPremiseServersButtonState(boolean isActive);

    void setNetworkDevicesButtonState(boolean isActive);

    void setIoTDevicesButtonState(boolean isActive);

    void setCloudInfrastructureButtonState(boolean isActive);

    void setHardwareButtonState(boolean isActive);

    void setOtherButtonState(boolean isActive);

    void setContinueButtonState(boolean isActive);

    /**
     * Passes a ManageDevices answer from IntroductoryOfferSurvey, holding the kinds picked on this
     * screen.
     */
    void sendCheckedManageDevicesInfo(IntroductoryOfferSurvey.ManageDevices manageDevices);
}
