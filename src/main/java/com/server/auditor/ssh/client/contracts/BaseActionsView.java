/*
 * Minimal view contract for loading, a guide and opening the terminal.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface BaseActionsView extends MvpView {

    void showGuide();

    void showLoading();

    void hideLoading();

    void showTerminal();

}
