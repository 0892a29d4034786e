/*
 * View contract that adds status text, a loader, an error and dialog dismissal to NavigationView2.
 */
package com.server.auditor.ssh.client.contracts;

public interface StatusView extends NavigationView2 {

    void showStatusMessage(String message);

    void dismissDialog();

    void showLoader();

    void showErrorMessage();
}
