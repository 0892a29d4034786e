/*
 * Declares three parameterless calls the presenter makes on the oops screen, none of which returns
 * anything.
 */
package com.server.auditor.ssh.client.contracts.trials;

import moxy.MvpView;

/**
 * The end-of-trial oops screen: its content, a way on to the plans, and closing.
 */
public interface EndOfTrialOopsScreenView extends MvpView {

    void showContent();

    void openPlans();

    void closeScreen();
}
