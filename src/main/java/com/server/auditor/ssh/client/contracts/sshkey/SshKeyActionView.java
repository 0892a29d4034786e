/*
 * Declares the calls a Moxy presenter makes on a single-action key dialog: loading, result, retry
 * and close.
 */
package com.server.auditor.ssh.client.contracts.sshkey;

import moxy.MvpView;

public interface SshKeyActionView extends MvpView {
    void showLoading();
    void hideLoading();
    void showKeyName(String text);
    void showError(String text);
    void showRetry();
    void setActionEnabled(boolean enabled);
    void showSuccess();
    void closeDialog();
}
