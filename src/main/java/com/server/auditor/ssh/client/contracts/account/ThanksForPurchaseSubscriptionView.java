/*
 * Lists the three calls this screen accepts; its view state routes each one through a reflective
 * proxy and runs it once.
 */
package com.server.auditor.ssh.client.contracts.account;

import moxy.MvpView;

/**
 * The thanks-for-purchase screen: shown after a purchase, it closes once the subscription is
 * active, or sends a user without an account to register it.
 */
public interface ThanksForPurchaseSubscriptionView extends MvpView {

    void initViews();

    void closeScreen();

    void openRegistrationFlow(boolean isTrialUsed);
}
