/*
 * View that sets itself up, animates progress and opens a desktop promo.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface PromoView extends MvpView {
    void navigateToDesktopPromoScreen();

    void initView();

    void startProgressAnimation();
}
