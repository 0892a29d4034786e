/*
 * Declares the screen callbacks that a Moxy presenter calls to drive email sign-in: loading, the
 * email form, authentication details and results, errors, and outcome events such as sent,
 * verified, failed or cancelled.
 */
package com.server.auditor.ssh.client.contracts.account;

import com.server.auditor.ssh.client.help.HelpTopic;
import com.server.auditor.ssh.client.models.account.EmailAuthentication;

import moxy.MvpView;

public interface EmailAuthenticationView extends MvpView {

    void showEmailLoading();
    void showEmailForm();
    void showEmailAuthentication(EmailAuthentication emailAuthentication);
    void showEmailAuthenticationDetails(EmailAuthentication emailAuthentication);
    void showNoEmailDialog();
    /**
     * Pairs a numeric result code with the authentication and with flags for showing progress and
     * for whether the error can be closed.
     */
    void showEmailAuthenticationResult(int resultCode, EmailAuthentication emailAuthentication,
                                       boolean isShowProgress, boolean isClosableError);
    void showAuthError(HelpTopic helpTopic);
    void onEmailSent();
    void onEmailVerified();
    void onAuthFailed();
    void onAuthCancelled();
    void onEmailUpdated();
    void showSignInFailure();
}
