package com.server.auditor.ssh.client.contracts.account;

import moxy.MvpView;

/**
 * The thanks-for-purchase screen: shown after a purchase, it moves on once the subscription is
 * active.
 */
public interface ThanksForPurchaseSubscriptionView extends MvpView {

    void showInitialState();

    void navigateNext();

    void showContinueButton(boolean visible);
}
