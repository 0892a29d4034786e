/*
 * Declares key progress, name and key errors, field clearing, and saved and dismiss callbacks over
 * NavigationView2.
 */
package com.server.auditor.ssh.client.contracts;

public interface SshKeyEditView extends NavigationView2 {
    void showKeyProgress();
    void hideKeyProgress();
    void showKeyNameError();
    void showKeyError(String error);
    void clearKeyFields();
    void showKeySaved();
    void dismissKeyDialog();
}
