/*
 * Contract for a vault filter list: initialising it, replacing its items, updating a
 * selected-count display, navigating up and opening a team promo flow.
 */
package com.server.auditor.ssh.client.contracts.vaults;

import com.server.auditor.ssh.client.widget.VaultFilterItemView;

import java.util.List;

import moxy.MvpView;

public interface VaultListView extends MvpView {
    void showTeamPromoFlow();

    void initView();

    void updateSelectedVaultsCounter(int counter);
    void navigateUp();

    void updateVaultsList(List<VaultFilterItemView.VaultFilterItemModel> filterItems);
}
