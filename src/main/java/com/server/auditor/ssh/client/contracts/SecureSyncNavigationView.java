/*
 * Declares the calls for a screen that initialises, goes back, or opens secure sync setup.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface SecureSyncNavigationView extends MvpView {

    void initView();

    void navigateBack();

    void navigateToSecureSyncSetupScreen();

}
