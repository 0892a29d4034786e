/*
 * Lists the calls a confirmation form's presenter makes on its view, on top of the loading-view
 * calls it inherits.
 */
package com.server.auditor.ssh.client.contracts;

public interface ConfirmFormView extends LoadingView {
    void showProgressDialog();
    void hideProgressDialog();
    void showKeyboard();
    void showInputFieldError(String message);
    void setConfirmButtonEnabled(boolean enabled);
}
