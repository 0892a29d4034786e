/*
 * Contract for the remote rule's host step: set up views, open the host picker, submit the rule,
 * or go back.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;

import moxy.MvpView;

/**
 * Wizard step that picks the host a remote rule is opened on.
 */
public interface PortForwardingRemoteHostView extends MvpView {

    void setupViews();

    void openHostSelector(PortForwardingWizardData wizardData);

    void submitRemoteRule(PortForwardingWizardData wizardData);

    void navigateBack();
}
