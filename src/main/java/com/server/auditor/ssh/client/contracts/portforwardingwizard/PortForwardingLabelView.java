/*
 * Contract for the label step: title, next button, completion and closing.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;


import moxy.MvpView;

/**
 * Last wizard step: the rule's label.
 */
public interface PortForwardingLabelView extends MvpView {

    void setTitle(int titleResId, int defaultLabelResId);

    void setNextEnabled(boolean enabled);

    void showDone();

    void closeScreen();
}
