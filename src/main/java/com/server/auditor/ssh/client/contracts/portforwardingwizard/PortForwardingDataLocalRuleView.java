/*
 * Declares the commands of the local-rule wizard step; its view state replays the form, hint and
 * validation calls and runs onLocalRuleSaved and close once.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;


import moxy.MvpView;

/**
 * Wizard step that takes the local port and address of a local rule.
 */
public interface PortForwardingDataLocalRuleView extends MvpView {

    void showFormFields();

    void showHint();

    void showValidationStarted();

    void setSaveEnabled(boolean enabled);

    void showPortOutOfRange();

    void onLocalRuleSaved(int localPortNumber, String localAddress);

    void close();
}
