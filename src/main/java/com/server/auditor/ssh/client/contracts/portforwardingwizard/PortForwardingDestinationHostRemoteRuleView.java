/*
 * Contract a presenter drives for the remote rule's destination step. Through it the presenter
 * loads the screen and wizard data, toggles saving, shows or clears the host and port errors, and
 * confirms the rule.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;

import moxy.MvpView;

/**
 * Wizard step that takes the destination address and port of a remote rule.
 */
public interface PortForwardingDestinationHostRemoteRuleView extends MvpView {

    void init();

    void showWizardData(PortForwardingWizardData wizardData);

    void setSaveEnabled(boolean enabled);

    void showHostRuleError();

    void showEmptyState();

    void hideError();

    void showPortOutOfRange();

    void ruleConfirmed();
}
