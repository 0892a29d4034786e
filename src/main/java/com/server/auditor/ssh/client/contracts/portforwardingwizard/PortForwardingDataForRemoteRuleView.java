/*
 * Declares the commands of the remote-rule wizard step; its view state replays the form and
 * validation calls and runs onRuleSaved and close once.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;

import moxy.MvpView;

/**
 * Wizard step that takes the local port and bind address of a remote rule.
 */
public interface PortForwardingDataForRemoteRuleView extends MvpView {

    void showFormFields();

    void showValidationStarted();

    void setSaveEnabled(boolean enabled);

    void showPortOutOfRange();

    void onRuleSaved(PortForwardingWizardData wizardData);

    void close();
}
