/*
 * Moxy view contract for a screen that initialises and switches between loading and content.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface LoadableView extends MvpView {
    void initView();

    void showLoading();

    void showContent();
}
