/*
 * Declares what a Moxy presenter can ask the single sign-on screen to do: show dialogs, forms and
 * progress, report status and errors by resource id or raw text, and signal sign-in lifecycle
 * events.
 */
package com.server.auditor.ssh.client.contracts.account;

import android.content.Intent;

import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication;

import moxy.MvpView;

public interface SingleSignOnView2 extends MvpView {
    void showTermsDialog();
    void showSignInScreen();
    void clearForm();
    void showSignInProgress();
    void hideSignInProgress();
    void showSingleSignOnResult(int resultCode, FirebaseSingleSignOnAuthentication authentication, boolean isShowProgress, boolean isClosableError);
    void showRetry();
    void showLinkAccounts();
    void showRegistration();
    /**
     * Unlike showSingleSignOnResult, carries no authentication object, only the code, closability
     * and whether the error is an existing account.
     */
    void showProgressState(int resultCode, boolean isClosable, boolean accountExistsError);
    void showStatus(int resId, boolean isShowProgress, boolean isShowErrorResource);
    void showErrorMessage(int resId);
    void showErrorResource(int resId);
    void showToast(String text);
    void showPrompt(String text);
    void hideKeyboard();
    void showEnterPassword();
    void onSignInFailed();
    void setLoadingVisible(boolean visibility);
    void onSignInCancelled();
    void onSignInStarted();
    void onSignInSucceeded();
    void showSingleSignOnDetails(FirebaseSingleSignOnAuthentication authentication);
    /**
     * Passes an Android Intent for the view to launch.
     */
    void launchIntent(Intent intent);
}
