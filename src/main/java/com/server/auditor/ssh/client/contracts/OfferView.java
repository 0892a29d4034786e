package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * View for an offer screen.
 */
public interface OfferView extends MvpView {
    void showOfferScreen();

    void showOfferGranted(IntroductoryOfferGranted offerGranted);

    void initView();

    void showOfferCount(Integer offersCount);

    /**
     * offerActionType is handed back to the caller as the close result.
     */
    void closeWithResult(int offerActionType);
}
