/*
 * None of the calls carries data, so the screen needs nothing from its presenter beyond which call
 * it gets.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * The multi-key promotion screen: set up once, closed, or sent on to the page about multi-keys.
 */
public interface MultikeyPromotionView extends MvpView {

    void initView();

    void navigateUp();

    void showMoreAboutMultikey();
}
