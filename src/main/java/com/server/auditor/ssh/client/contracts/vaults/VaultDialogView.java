/*
 * Contract for a vault dialog that shows a vault's name and password and can close itself.
 */
package com.server.auditor.ssh.client.contracts.vaults;

import moxy.MvpView;

public interface VaultDialogView extends MvpView {
    void initView();

    void showVaultName(String title);
    void showVaultPassword(String password);
    void closeDialog();
}
