/*
 * View contract for a screen that toggles a loading indicator, an empty state, the content and a
 * retry button, shows an error by resource id or a message string, and extends NavigationView2.
 */
package com.server.auditor.ssh.client.contracts;

public interface ProgressView extends NavigationView2 {

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void showEmptyState();

    void hideEmptyState();

    void showContent();

    void hideContent();

    void showRetryButton();

    void showErrorCode(int resourceId);

    void hideRetryButton();

    void showMessage(String messageId);

    void setEnabled(boolean isEnable);

    void resetState();


}
