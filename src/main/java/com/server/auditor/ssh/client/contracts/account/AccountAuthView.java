/*
 * Declares the calls that the account sign-in screen accepts through Moxy's MvpView: messages,
 * error codes, progress and loading indicators, switching between the login and sign-up forms, and
 * navigation away. It declares only calls to the screen and holds no state, so it does not fix the
 * order in which a caller uses them.
 */
package com.server.auditor.ssh.client.contracts.account;

import moxy.MvpView;

public interface AccountAuthView extends MvpView {

    void showErrorMessage(String errorMessage);

    void setPasswordVisible(boolean passwordVisible);

    void setLoginEnabled(boolean enabled);

    void showSignUpScreen();

    /**
     * The int state is passed through as given, and the isError and isCompleted flags travel with
     * it, so one call sets all three.
     */
    void showAccountState(int state, boolean isError, boolean isCompleted);

    void showMessage(String message);

    void clearErrorState();

    void setLoadingVisible(boolean visible);

    void showInfoMessage(String message);

    void showProgress();

    void hideProgress();

    void showErrorCode(int errorCode);

    void showRetryCount(int retryCount);

    /**
     * Takes a boxed Integer, so callers may pass null; the implementation decides what null means.
     */
    void setSelectedItem(Integer selectedItem);

    void showEmptyState();

    void closeScreen();

    void showSocialLoginButtons();

    void showLoginForm();

    void hideLoginForm();

    void showSignUpForm();

    void setRememberMeChecked(boolean checked);

    void navigateToMain();

    void showNetworkError();

    void showValidationError();

    void showSsoPrompt();

    void showToast(String message);

    void clearInputFields();

    void setSaveButtonEnabled(boolean enabled);

    void showWarning(String message);
}
