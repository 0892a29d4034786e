/*
 * Defines the callbacks a presenter uses to drive a progress-button screen: loading, content,
 * progress and button-state visibility, moving to the next step, and showing an error text.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.widget.ProgressButton;

import moxy.MvpView;

public interface ProgressButtonView extends MvpView {

    void showLoading();

    void showButtonState(ProgressButton.ProgressButtonState state);

    void hideLoading();

    void showContent();

    void hideContent();

    void showProgress();

    void hideButtonState(ProgressButton.ProgressButtonState state);

    void hideProgress();

    void onNavigateNext();

    void showErrorMessage(String errorText);
}
