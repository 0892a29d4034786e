/*
 * Declares what a presenter can ask of a screen that shows a status message, a retry button, or an
 * empty state.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface StatusMessageView extends MvpView {

    void showStatusMessage(String message);

    void hideStatusMessage();

    void initView();

    void showRetryButton();

    void showEmptyState();

    void hideEmptyState();
}
