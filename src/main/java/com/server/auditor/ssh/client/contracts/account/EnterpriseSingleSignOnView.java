/*
 * Screen side of enterprise single sign-on: email and SSO URL errors, progress and loading states,
 * SSO hints, opening the login page, help topics, and success or back navigation.
 */
package com.server.auditor.ssh.client.contracts.account;

import com.server.auditor.ssh.client.help.HelpTopic;
import com.server.auditor.ssh.client.models.account.EnterpriseSingleSignOnAuthentication;

import moxy.MvpView;

public interface EnterpriseSingleSignOnView extends MvpView {

    void showHelpTopic(HelpTopic helpTopic);

    void showSsoAuthentication(EnterpriseSingleSignOnAuthentication authentication);

    void showEmailError(String errorMessage);

    void navigateBack();

    void showSsoUrlError(String errorMessage);

    void showProgressDialog();

    void hideProgressDialog();

    void openSsoLoginPage();

    void showSsoHint();

    void showSsoSuccess();

    void hideSsoHint();

    void showEmailCheckResult(String callingScreen);

    void showLoading();

    /**
     * Takes an int, unlike the String-based error methods above.
     */
    void showErrorMessage(int errorMessage);

    void clearErrors();
}
