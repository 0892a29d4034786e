/*
 * Only the success outcome carries data, the Calendar with the trial's new end; the rejected and
 * error outcomes carry none.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.Calendar;

import moxy.MvpView;

/**
 * The Pro trial extension request screen: the request runs with a progress view and ends on the
 * success screen (with the new end of the trial), the rejected screen or the error screen.
 */
public interface ProTrialExtensionView extends MvpView {
    void initView();

    void closeFlow();

    void showExtensionNotAllowedMessage();

    void navigateToExtensionRejectedScreen();

    void navigateToSuccessScreen(Calendar validUntil);

    void navigateToErrorScreen();

    void completeProgressView();
}
