/*
 * View contract for a password setup screen that extends LoadableView with calls to show progress
 * and loading, enable or disable submission, reveal the password, clear input, offer a retry, and
 * report network, throttling, email and other errors through messages, snack bars or toasts.
 */
package com.server.auditor.ssh.client.contracts;

public interface PasswordSetupView extends LoadableView {

    void showTitledMessage(String title, String message);

    void setProgressVisible(boolean progressVisible);

    void hideKeyboard();

    void disableSubmit();

    void showChangePasswordError();

    void showTitle(String title);

    void setSubmitEnabled(boolean submitEnabled);

    void setPasswordVisible(boolean passwordVisible);

    void closeScreen();

    void setLoadingState(boolean loadingState);

    void showCount(int count);

    void clearInput();

    void showRetry();

    void hideError();

    void showProgressDialog();

    void hideProgressDialog();

    void setButtonEnabled(boolean enabled);

    void showNetworkError();

    void showUnexpectedError();

    void showErrorSnackBar(String error);

    void showThrottlingError(int seconds);

    void showHint(String hint);

    void showEmailError(String email);

    void setErrorVisible(boolean errorVisible);

    void showChangePasswordBlocked();

    void setConfirmEnabled(boolean enabled);

    void showToast(String message);
}
