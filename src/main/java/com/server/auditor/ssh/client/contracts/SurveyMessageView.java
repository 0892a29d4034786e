/*
 * Moxy view contract for a survey message screen: progress indicator, text or error display, and
 * closing.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface SurveyMessageView extends MvpView {
    void showProgress();

    void hideProgress();

    void showMessage(String text);

    void showError(String message);

    void close();
}
