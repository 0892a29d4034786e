/*
 * Moxy view contract for setting up the screen, navigating back and retrying the last request.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface RetryableNavigationView extends MvpView {
    void initView();

    void navigateBack();

    void retryLastRequest();

}
