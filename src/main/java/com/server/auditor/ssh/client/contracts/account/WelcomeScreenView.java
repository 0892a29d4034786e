/*
 * Screen commands for the welcome flow: content and item lists, per-position checked and biometric
 * state, sign-in choice by step, and setup.
 */
package com.server.auditor.ssh.client.contracts.account;

import com.server.auditor.ssh.client.presenters.account.WelcomeScreenPresenter;

import java.util.List;

import moxy.MvpView;

public interface WelcomeScreenView extends MvpView {

    void showWelcomeContent();

    void setBiometricEnabled(boolean isBiometricAvailable);

    void showSignInChoice(WelcomeScreenPresenter.WelcomeStep welcomeStep);

    void setItemChecked(int position, boolean checked);

    void showItems(List<Integer> items);

    /**
     * Sets checked state and biometric availability for one position in one call, unlike
     * setItemChecked.
     */
    void setItemState(
            int position,
            boolean checked,
            boolean biometricAvailable
    );

    void initView();

}
