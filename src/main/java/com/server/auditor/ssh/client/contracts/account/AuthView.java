/*
 * Declares the calls a presenter uses to drive an account sign-in screen: field errors, loading
 * and progress indicators, enabling buttons, moving between steps, and reporting a finished
 * authentication with its response model. Extending Moxy's MvpView lets Moxy attach
 * implementations and deliver these calls to them.
 */
package com.server.auditor.ssh.client.contracts.account;

import com.server.auditor.ssh.client.help.HelpTopic;
import com.server.auditor.ssh.client.models.account.EmailAuthentication;
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel;

import moxy.MvpView;

public interface AuthView extends MvpView {
    void showUsernameError(String error);

    void showPasswordScreen();

    void setSubmitEnabled(boolean enabled);

    void showHelpDialog(HelpTopic helpTopic);

    void setProgressVisible(boolean visible);

    void showLoading();

    void onAuthSuccess(AuthResponseModel authResponseModel);

    void hideLoading();

    void setLoginButtonEnabled(boolean enabled);

    void showSuccessMessage(String message);

    void showEmailConfirmation();

    void showSignUpScreen();

    void showFinish();

    void showRetry();

    void showWelcome();

    void showTerms();

    void showError(String errorMessage);

    void showNextStep();

    void onEmailAuthenticated(EmailAuthentication emailAuthentication, String username);

    void showConnectionError();

    /**
     * The title is a boxed Integer, so the parameter type admits null; each implementation decides
     * what a null title means.
     */
    void showTitleRes(Integer titleId);

    void closeScreen();
}
