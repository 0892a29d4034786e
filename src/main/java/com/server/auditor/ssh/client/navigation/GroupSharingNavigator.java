/*
 * Each method is one move of the sharing flow: a step, an exit, a link or an error. The
 * implementer decides how each one appears.
 */
package com.server.auditor.ssh.client.navigation;

/** The group sharing flow's steps, as the view model asks the activity holding them to show. */
public interface GroupSharingNavigator {
    void closeFlow();
    void navigateToChainSharing();
    void navigateToSharingConfirmation();
    void navigateToHostMoving();
    void openLink(String linkPath);
    void showSharingDone();
    void navigateToSharingSuccess();
    void finishFlow();
    void showError(String message);
}
