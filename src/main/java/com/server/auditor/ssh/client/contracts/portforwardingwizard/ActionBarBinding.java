/*
 * Declares the commands of one port forwarding wizard step; ActionBarBindingState replays the
 * newest of each to a re-created view, except showWizardData and hideLoading, which run once.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;

import moxy.MvpView;

/**
 * Wizard step that takes the local port and bind address of a dynamic rule.
 */
public interface ActionBarBinding extends MvpView {

    void showFirstView();

    void showWizardData(PortForwardingWizardData wizardData);

    /** Port text being checked: any earlier error is cleared. */
    void showError();

    /** Whether the entered port is valid, so Next may be pressed. */
    void setLoading(boolean portValid);

    /** The port is out of range. */
    void resetView();

    void hideLoading();
}
