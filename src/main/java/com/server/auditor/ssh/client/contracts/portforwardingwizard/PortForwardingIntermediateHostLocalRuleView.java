/*
 * Contract for choosing the host a local rule goes through, selecting it and moving to the next
 * step.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;


import moxy.MvpView;

/**
 * Wizard step that picks the host a local rule goes through.
 */
public interface PortForwardingIntermediateHostLocalRuleView extends MvpView {

    void initViews();

    void setSelectedHost(long hostId);

    void navigateNext();

    void hideProgress();
}
