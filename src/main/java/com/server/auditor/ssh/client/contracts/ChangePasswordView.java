/*
 * View contract a presenter uses to drive a change-password screen: setup and navigation, the
 * progress dialog and keyboard, the field error and confirm-button state, and one method per
 * failure kind, including throttling with a remaining attempt count.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface ChangePasswordView extends MvpView {

    void initView();

    void navigateUp();

    void finishWithSuccess();

    void showBadRequestError();

    void showChangePasswordError();

    void showEmptyTokenError();

    void showProgressDialog();

    void hideProgressDialog();

    void showNetworkError();

    void showUnexpectedError();

    void showKeyboard();

    void showErrorSnackBar(String message);

    void showThrottlingError(int remainedAttemptCount);

    void showChangePasswordBlocked();

    void updateInputFieldError(String errorMessage);

    void updateConfirmButtonState(boolean isEnabled);
}
