/*
 * Declares the screen contract a presenter drives to show an end-of-trial offer. It covers
 * remaining days, titles, benefit, action, option and info lists, price details, the subscription
 * period and the purchase outcome. Callers push content in separate pieces. They toggle loading,
 * progress, content, success and buttons with paired show and hide calls, and the interface sets
 * no order between any of them.
 */
package com.server.auditor.ssh.client.contracts.trials;

import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo;
import com.server.auditor.ssh.client.fragments.trials.EndOfTrialScreen;
import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction;
import com.server.auditor.ssh.client.models.SubscriptionPeriod;

import moxy.MvpView;

public interface EndOfTrialView extends MvpView {
    void showDaysLeft(int days);
    void showTitle(String title);
    /**
     * Varargs, so a caller may pass an array, several arguments or none at all.
     */
    void showBenefits(EndOfTrialScreen.Benefit... benefits);
    /**
     * Price info, price and user count arrive as preformatted strings; only the discount is
     * numeric.
     */
    void showPriceInfo(String info, String price, String userCount, int discount);
    void showFeatures();
    void showCount(int count);
    void showActions(EndOfTrialScreen.Action... actions);
    void showOptions(EndOfTrialScreen.Option... options);
    void showLoading();
    void showAcknowledgeInfo(AcknowledgeSubscriptionInfo acknowledgeInfo);
    void showTrialEnded();
    void hideTrialEnded();
    void showDays(int days);
    void setTargetAction(EndOfTeamTrialTargetAction action);
    void showSubscriptionPeriod(SubscriptionPeriod subscriptionPeriod);
    void hideLoading();

    void showNextScreen();
    void showErrorMessage();
    void showInfoItems(EndOfTrialScreen.InfoItem... items);
    void showDismiss();

    void showTeamTrialPromo();
    void showBilling();
    void openTargetAction(EndOfTeamTrialTargetAction action);
    /**
     * Pairs the enabled flag with the action it applies to, unlike setButtonsEnabled, which takes
     * only a flag.
     */
    void setTargetActionEnabled(boolean enable,EndOfTeamTrialTargetAction action);
    void showPurchase();

    void showRetry();
    void showCancel();
    void showDialogText(String text);
    void showPeriodSelection(SubscriptionPeriod subscriptionPeriod);
    void showLoader();
    void showProgress();
    void dismissDialog();
    void showMessage(String message);
    void closeScreen();
    void setButtonsEnabled(boolean enable);
    void hideProgress();


    void showSuccess();

    void setSubscriptionPeriod(SubscriptionPeriod subscriptionPeriod);

    void showContent();

    void hideContent();

    void hideSuccess();

    void hideButtons();

    void showTrialPeriod(SubscriptionPeriod subscriptionPeriod);
    void showTeamTitle(String title);
    void showActivePlanBadge();
    void showDowngradeFromPaid();
    void showDowngradeForPro();
    void showDowngradeToStarter();
}
