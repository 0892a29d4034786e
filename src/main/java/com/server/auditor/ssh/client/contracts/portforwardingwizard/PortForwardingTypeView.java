/*
 * Declares what the rule type presenter can ask of its screen: show the chosen type's description,
 * list and mark vaults, open or close the vault selector, go on to a rule screen or another flow,
 * open help and close.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import com.server.auditor.ssh.client.models.TypedEntityIdentifier;

import java.util.List;

import vaultflow.VaultFlowData;

import moxy.MvpView;

/**
 * First wizard step: the rule type (local, remote, dynamic) with its description, and the vault
 * the new rule goes to.
 */
public interface PortForwardingTypeView extends MvpView {

    /** Builds the tabs, buttons and toolbar once the view exists. */
    void setupViews();

    void showLocalDescription();

    void showRemoteDescription();

    void showDynamicDescription();

    /** The vaults the new rule may be created in. */
    void showVaults(List<VaultFlowData> vaults);

    void setSelectedVault(Long vaultId);

    /**
     * The vault ids in these three calls are boxed Longs, so null can be passed to the view.
     */
    void showVaultSelector(Long selectedVaultId);

    void dismissVaultSelector(Long vaultId);

    void openLocalRuleScreen();

    void openRemoteRuleScreen();

    void openDynamicRuleScreen();

    /** Type 0 local, 1 remote, 2 dynamic. */
    void openCreateRuleScreen(int ruleType);

    void openTalmeLioFlow(List<TypedEntityIdentifier> typedEntityToShareIdentifiers, String analyticsFunnelId);

    void openHelpLink();

    void closeScreen();
}
