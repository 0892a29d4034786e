/*
 * View that sets itself up, goes back, or retries the last request.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface RetryNavigationView extends MvpView {
    void initView();

    void navigateBack();

    void retryLastRequest();
}
