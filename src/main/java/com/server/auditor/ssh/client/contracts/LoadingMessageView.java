/*
 * Declares what a presenter can ask of a screen that loads data: show or hide loading, messages
 * and errors, retry, empty state, a snackbar, and close it.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface LoadingMessageView extends MvpView {

    void initView();

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void showRetryButton();

    void openSettings();

    void showError(String message);

    void hideKeyboard();

    void refresh();

    void setSaveButtonEnabled(boolean enabled);

    void dismissDialog();

    void close();

    void showEmptyState();

    void finishScreen();

    void showSnackbar();


}
