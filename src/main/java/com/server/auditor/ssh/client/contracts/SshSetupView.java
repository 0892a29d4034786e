/*
 * Declares the callbacks a view implements to show host details and messages, and to react to back
 * and skip actions.
 */
package com.server.auditor.ssh.client.contracts;

public interface SshSetupView extends NavigationView2 {
    void showHostDetails(String host, String port, String username);

    void showErrorMessage(String message);

    void showWarning(String message);

    void showInfoMessage(String message);

    void onBackPressed();

    void onSkipClicked();
}
