/*
 * Contract for the local rule's destination step. Through it the presenter sets the initial state
 * and wizard data, toggles the next button, and shows validation progress plus address and port
 * results.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;

import moxy.MvpView;

/**
 * Wizard step that takes the destination address and port of a local rule.
 */
public interface PortForwardingDestinationHostView extends MvpView {

    void showInitialState();

    void renderWizardData(PortForwardingWizardData wizardData);

    void setNextEnabled(boolean enabled);

    void showAddressError();

    void showValidationStarted();

    void markPortValid();

    void showPortOutOfRange();

    void hidePortError();
}
