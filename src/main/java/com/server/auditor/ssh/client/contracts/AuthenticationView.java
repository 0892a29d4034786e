/*
 * Contract a presenter drives to render an authentication screen: loading and progress, username
 * and password or key prompts, hints, errors, success and an empty state. The paired show and hide
 * methods let the presenter toggle the loading indicator and save button.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.help.HelpTopic;
import com.server.auditor.ssh.client.models.account.AuthenticationModel;

import moxy.MvpView;

public interface AuthenticationView extends MvpView {

    void showHelpDialog(HelpTopic topic);

    void showUsername(String username);

    void showPasswordPrompt();

    void showAuthentication(AuthenticationModel authenticationModel);

    void showLoading();

    void showHint(String hint);

    void hideLoading();

    void showFingerprint();

    void showSaveButton();

    void hideSaveButton();

    void showKeyPrompt();

    void showContent();

    void showError(String error);

    void showEmptyState();

    void showProgress(int progress);

    void clearFields();

    void showSuccess();
}
