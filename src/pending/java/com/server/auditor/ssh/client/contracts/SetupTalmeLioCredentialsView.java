/*
 * Moxy view contract a presenter drives to set up the credentials screen. It shows the title and
 * the credentials mode and mode selection, using the enum types nested in
 * SetupTalmeLioCredentialsModePresenter. It also reports error codes, account state and team
 * members, and toggles password visibility, the save button, loading and progress.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.presenters.SetupTalmeLioCredentialsModePresenter;

import java.util.List;

import moxy.MvpView;

public interface SetupTalmeLioCredentialsView extends MvpView {
    void showTitle(int titleResId);

    void showCredentialsMode(SetupTalmeLioCredentialsModePresenter.CredentialsMode mode);

    void showModeSelection(SetupTalmeLioCredentialsModePresenter.ModeSelection mode);

    void showErrorCode(int errorCode);

    void showAccountState(int resId, boolean useFullConfirmation,
                          String incompleteUserData);

    void setPasswordVisible(boolean visible);

    void setSaveEnabled(boolean enabled);

    void showTeamMembers(List teamMembers, boolean useFullConfirmation,
                         String incompleteCredentials);

    void showLoading();

    void hideLoading();

    void setProgressVisible(boolean visible);
}
