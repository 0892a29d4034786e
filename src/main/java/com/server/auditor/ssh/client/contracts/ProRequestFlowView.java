package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * Navigation contract for the pro request flow.
 */
public interface ProRequestFlowView extends MvpView {
    void initView();

    void navigateBack();

    void closeFlow();

    void navigateToProDeactivatedScreen();

    void navigateToRequestExtensionScreen();
}
