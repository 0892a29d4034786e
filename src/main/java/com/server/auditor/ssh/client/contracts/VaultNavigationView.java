/*
 * Declares view calls to initialise, open two screens and finish the flow.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface VaultNavigationView extends MvpView {
    void navigateToSecureVaultScreen();

    void initView();

    void navigateToSecureSyncSetupScreen();

    void finishFlow();
}
