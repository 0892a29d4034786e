/*
 * Commands a presenter sends to the account flow screen: progress dialog, navigation and
 * logged-out finish.
 */
package com.server.auditor.ssh.client.contracts.account;

import moxy.MvpView;

public interface AccountFlowView extends MvpView {
    void initView();

    void navigateBack();

    void showProgressDialog();

    void hideProgressDialog();

    void finishFlowWithLoggedOutResult();

    void navigateToRequestKeepBiometricKeysScreen();
}
