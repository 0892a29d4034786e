/*
 * Screen commands for the subscription flow: setup, acknowledging a purchase, progress completion,
 * and the thanks or error screens.
 */
package com.server.auditor.ssh.client.contracts.account;

import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo;

import moxy.MvpView;

public interface SubscriptionView2 extends MvpView {
    void navigateToThanksForPurchaseScreen();

    void acknowledgeSubscription(AcknowledgeSubscriptionInfo acknowledgeSubscriptionInfo);

    void initView();

    void navigateToErrorScreen();

    void completeProgressView();
}
