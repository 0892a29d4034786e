/*
 * Moxy view contract for showing and hiding progress, showing error or warning text, and closing
 * the screen.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface MessageView extends MvpView {
    void showProgress();

    void showError(String text);

    void hideProgress();

    void showWarning(String text);

    void close();
}
