/*
 * Declares the callbacks that a single sign-on flow sends to its screen through Moxy's MvpView:
 * handing over a sign-in Intent to start, then reporting start, cancellation, failure, success and
 * received authentication data, plus loading, error and account-link prompts.
 */
package com.server.auditor.ssh.client.contracts.account;

import android.content.Intent;

import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication;

import moxy.MvpView;

public interface SingleSignOnView extends MvpView {

    void startSignInIntent(Intent intent);

    /**
     * Carries the authentication data together with the sso type and the newAccount and
     * termsAccepted flags.
     */
    void onSingleSignOnSuccess(int ssoType, FirebaseSingleSignOnAuthentication authData, boolean newAccount, boolean termsAccepted);

    /**
     * Reports the same sso type and flags as the success callback, but without authentication
     * data.
     */
    void onSingleSignOnResult(int ssoType, boolean newAccount, boolean termsAccepted);

    void onSignInStarted();

    void onSignInCancelled();

    void onSignInFailed(int ssoType, boolean newAccount, boolean termsAccepted);

    void showSsoError(String errorMessage);

    void showSsoLoading();

    void onAuthenticationReceived(FirebaseSingleSignOnAuthentication authData);

    void hideSsoLoading();

    void finishSsoFlow();

    void showSsoSuccess();

    void navigateToAccountList();

    void showAccountLinkPrompt();

    void hideAccountLinkPrompt();

    void showSsoMessage(String message);

    void showSsoErrorCode(int errorCode);

    void resetSsoState();

    void retrySsoSignIn();

    void dismissSsoDialog();
}
