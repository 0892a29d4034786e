/*
 * Screen commands for logout: setup, back, logging out and the sign-in chooser.
 */
package com.server.auditor.ssh.client.contracts.account;

import moxy.MvpView;

public interface LogoutView extends MvpView {
    void initView();

    void navigateBack();

    void navigateToSignInChooserScreen();

    void makeLogout();
}
