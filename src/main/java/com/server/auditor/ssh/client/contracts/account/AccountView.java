/*
 * Declares the commands a presenter can send to the account screen's view.
 */
package com.server.auditor.ssh.client.contracts.account;

import moxy.MvpView;

public interface AccountView extends MvpView {
    void navigateToThanksForPurchaseScreen();

    void restoreSubscription();

    void initView();

    void navigateToErrorScreen();

    void completeProgressView();
}
