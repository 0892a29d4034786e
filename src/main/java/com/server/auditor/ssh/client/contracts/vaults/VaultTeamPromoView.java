/*
 * Contract for a team upgrade promo tied to vaults: promo and success screens, a list of
 * VaultRecord items and marking one as selected by id.
 */
package com.server.auditor.ssh.client.contracts.vaults;

import com.server.auditor.ssh.client.room.VaultRecord;

import java.util.List;

import moxy.MvpView;

public interface VaultTeamPromoView extends MvpView {
    void showUpgradeToTeamPromoScreen();
    void showSuccessScreen();
    void initView();
    void markVaultAsSelected(Long vaultId);
    void updateVaultsList(List<VaultRecord> vaults);
}
