/*
 * Declares what the two-factor code step can be told to do; TwoFactorCodeViewState decides which
 * of these calls a re-created screen replays.
 */
package com.server.auditor.ssh.client.contracts.auth;

import moxy.MvpView;

/**
 * The login step that asks for the one-time two-factor code: what its presenter asks the screen to
 * show.
 */
public interface TwoFactorCodeView extends MvpView {
    void onLogin2faResult(Login2faAuthResponseModel login2faAuthResponseModel);

    void onOtpInvalid();

    void resetInputLayout();

    void closeFlow();

    void showRequiredFieldError();

    void showProgress();

    void hideProgress();

    void showInputError(String error);

    void showInternetAvailableToast();

    void showUnexpectedError();

    /**
     * The message is a boxed Integer, so null may be passed, and the view state forwards it
     * unchanged.
     */
    void showErrorDialog(Integer message);

    void showMessage(String message);

    void showCodeInput();

    void setSubmitEnabled(boolean enabled);
}
