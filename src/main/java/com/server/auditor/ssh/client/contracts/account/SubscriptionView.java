/*
 * Declares the calls a presenter uses to drive the subscription purchase screen: showing prices,
 * periods, discounts and trial or coupon text, toggling the purchase, trial and restore controls,
 * reporting purchase and restore outcomes, and opening dialogs, links and legal pages. As a Moxy
 * MvpView, it is the type Moxy attaches to a presenter and forwards these calls to.
 */
package com.server.auditor.ssh.client.contracts.account;

import android.content.DialogInterface;
import android.net.Uri;

import com.server.auditor.ssh.client.models.SubscriptionPeriod;

import moxy.MvpView;

public interface SubscriptionView extends MvpView {
    void setTrialButtonEnabled(boolean enabled);

    void showPurchaseDialog();

    /**
     * Takes the Android dialog handle that was dismissed, so the implementation can react to that
     * specific dialog instance.
     */
    void onDialogDismissed(DialogInterface dialog);

    void showRestoreSuccess();

    void showRestoreFailure();

    void showTermsDialog();

    void showTitle(int title);

    /**
     * The int is a code shown together with the message; nothing in this contract limits its
     * range.
     */
    void showErrorWithCode(int i, String message);

    void showPriceText(String priceText);

    void setRestoreVisible(boolean visible);

    void showLoadingPurchases();

    void setPurchaseEnabled(boolean enabled);

    void showSelectedPeriod(SubscriptionPeriod period);

    void showNoSubscriptions();

    void showPurchaseSuccess();

    void showPrice(String price);

    void hidePurchaseDialog();

    void showContactSupport();

    void showPeriodChooser();

    void showUnknownError();

    void openUrl(Uri uri);

    void showPrivacy();

    void showEmailHint(String email);

    void showSubscriptionList();

    /** Restores the store's purchase in the restoring-purchase flow. */
    void openRestoringPurchaseFlow();

    void showPeriodDetails(SubscriptionPeriod subscriptionPeriod);

    void initView();

    void showCurrency(String currency);

    void showTrialMessage(String message);

    void showRenewal();

    void showCouponMessage(String message);

    void showDiscount(String discount);

    void finishFlow();

    void showCancelDialog();

    void showUpgradeDialog();

    void showProgress();

    void hideProgress();

    void showNetworkError();

    void showSuccessDialog();

    void showPeriodPrice(SubscriptionPeriod previous);

    void showPurchaseCancelled();

    void showAlreadySubscribed();

    void showSubscriptionExpired();

    void showLegalInfo();

    void showThankYou();
}
