/*
 * The presenter reaches the flow's host only through these four calls, and navigateBack and
 * closeFlow are separate exits.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/** The choose-plan flow's host: it opens the plan screen, goes back or closes the flow. */
public interface ChoosePlanFlowView extends MvpView {
    void initView();

    void navigateBack();

    void closeFlow();

    void navigateToChoosePlanScreen();
}
