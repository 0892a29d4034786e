/*
 * Moxy view contract for the GitHub-account-linking screen: enabling the link and skip buttons and
 * setting their progress states, showing error messages, opening a web page by URL, moving to
 * result screens, and closing the flow with an integer result code.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.widget.ProgressButton;

import moxy.MvpView;

public interface LinkGitHubAccountView extends MvpView {
    void setSkipButtonEnabled(boolean isEnabled);

    void navigateToNetworkErrorScreen();

    void navigateToCongratulationsScreen(
            IntroductoryOfferGranted introductoryOfferGranted);

    void setLinkGitHubAccountButtonState(ProgressButton.ProgressButtonState progressButtonState);

    void setSkipButtonState(ProgressButton.ProgressButtonState progressButtonState);

    void setLinkGitHubAccountButtonEnabled(boolean isEnabled);

    void initView();

    void showUnknownErrorMessage();

    void closeFlowWithResult(int resultCode);

    void showLinkGitHubAccountAccessDeniedErrorMessage();

    void openLinkGitHubAccountSitePage(String pageUrl);

    void navigateToErrorScreen();
}
