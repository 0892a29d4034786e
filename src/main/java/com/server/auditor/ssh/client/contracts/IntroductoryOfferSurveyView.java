/*
 * Moxy view contract for the app-usage survey step: it selects and reports a usage type, enables
 * continuing and advances to the next stage.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface IntroductoryOfferSurveyView extends MvpView {
    void selectAppUsageType(IntroductoryOfferSurvey.AppUsageType appUsageType);

    void navigateToNextSurveyStage();

    void initView();

    void sendSelectedAppUsageTypeInfo(IntroductoryOfferSurvey.AppUsageType appUsageType);

    void updateContinueButtonState(boolean visible);
}
