/*
 * Moxy view contract for a flow that shows progress or an error and can close.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface ProcessingView extends MvpView {
    void initView();

    void closeFlow();

    void showProgress();

    void showError();
}
