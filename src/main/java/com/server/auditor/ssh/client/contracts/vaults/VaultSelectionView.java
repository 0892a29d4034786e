/*
 * Contract for choosing a vault: setup, selecting a vault by id and showing an empty state.
 */
package com.server.auditor.ssh.client.contracts.vaults;

import moxy.MvpView;

public interface VaultSelectionView extends MvpView {
    void initView();
    void selectVault(Long vaultId);
    void showVaultsEmpty();
}
