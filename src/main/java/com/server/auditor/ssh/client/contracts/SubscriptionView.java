/*
 * Moxy view contract for the subscription offer screen: it shows prices and trial length for
 * monthly and annual offers, drives purchase, restore and acknowledgement, shows errors and a
 * processing dialog, and navigates onward.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo;
import com.server.auditor.ssh.client.billing.BillingSubscriptionType;
import com.server.auditor.ssh.client.presenters.IntroductoryOfferPresenter;

import java.util.Calendar;

import moxy.MvpView;

public interface SubscriptionView extends MvpView {

    void showCantRestoreSubscriptionErrorMessage();

    void hideProcessingPurchaseDialog();

    void acknowledgePurchasedSubscription(AcknowledgeSubscriptionInfo info);

    /**
     * TrialOption is nested in IntroductoryOfferPresenter, so this contract compiles against that
     * presenter class.
     */
    void selectIntroductoryOffer(IntroductoryOfferPresenter.TrialOption offer);

    void showBillingServicesUnavailableMessage();

    void restoreSubscription();

    /**
     * In SubscriptionViewState this is the only call replayed on every attach; all the others are
     * delivered once.
     */
    void initView();

    /**
     * Days and price arrive already prepared; the price is passed as a display string, not a
     * number.
     */
    void updateMonthlyIntroductoryOfferButton(int availableTrialDays, String pricePerMonth);

    void updatePaymentChargeInfo(Calendar timeAfterTrial);

    /**
     * The annual button takes both the full price and a per-month price string.
     */
    void updateAnnualIntroductoryOfferButton(int availableTrialDays, String price, String pricePerMonth);

    void openSupportSitePage();

    void navigateToCongratulationsScreen(Calendar endTrialTime);

    void navigateToBeforeSurveyScreen(boolean isInExperiment);

    /**
     * Only the Pro variant of BillingSubscriptionType is accepted here.
     */
    void buySubscription(BillingSubscriptionType.Pro billingSubscriptionType);

    void showProcessingPurchaseDialog();

}
