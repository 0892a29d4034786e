/*
 * Declares the MvpView calls for email, password, phone and code error strings, loading, success,
 * retry, resend timer and code input states, and plain messages.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.models.account.EmailAuthentication;

import moxy.MvpView;

public interface EmailAuthenticationView extends MvpView {
    void showEmailError(String error);
    void showPasswordError(String error);
    void showPhoneError(String error);
    void showCodeError(String error);
    void showLoading();
    void hideLoading();
    void showSuccess();
    void showRetry();
    void closeScreen();
    void showResendTimer();
    void hideResendTimer();
    /**
     * Takes an EmailAuthentication model together with a separate phone string.
     */
    void showAuthentication(EmailAuthentication phone, String userPhone);
    void clearCodeInput();
    void showCodeInput();
    void showCancel();
    void showEmailSent();
    void showCodeLength(Integer codeLength);
    void setResendEnabled(boolean enabled);
    void showPasswordHint();
    void showMessage(String message);
}
