package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * Minimal contract: set up the view and navigate up.
 */
public interface NavigationView2 extends MvpView {
    void initView();
    void navigateUp();
}
