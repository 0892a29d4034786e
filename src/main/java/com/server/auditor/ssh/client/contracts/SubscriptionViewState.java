/*
 * Moxy view state for SubscriptionView: each interface method wraps its arguments in a command,
 * gives it to viewCommands, calls the same method on every attached view, then lets the command's
 * strategy finish. With no view attached the method returns right after queueing, so the command
 * waits and is replayed in call order when a view attaches. InitViewCommand uses
 * AddToEndSingleStrategy and stays queued for every later attach; every other command uses
 * OneExecutionStateStrategy and is dropped once it has reached a view.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo;
import com.server.auditor.ssh.client.billing.BillingSubscriptionType;
import com.server.auditor.ssh.client.presenters.IntroductoryOfferPresenter;

import java.util.Calendar;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * views and viewCommands come from MvpViewState; views may hold more than one attached
 * SubscriptionView, and each one receives every call.
 */
public class SubscriptionViewState extends MvpViewState<SubscriptionView> implements SubscriptionView {

    @Override
    public void showCantRestoreSubscriptionErrorMessage() {
        ShowCantRestoreErrorCommand command = new ShowCantRestoreErrorCommand();
        // beforeApply runs before the view check, so the command is queued even while detached;
        // moving it below the check would lose calls made with no view attached.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so the one-execution command stays queued and the error
        // is shown once a view attaches.
        if (hasNotView()) {
            return;
        }

        // Attached views are called directly rather than through command.apply; the command object
        // is only for the queue.
        for (SubscriptionView view : views) {
            view.showCantRestoreSubscriptionErrorMessage();
        }
        // afterApply runs once after the loop, not once per view; for this strategy it removes the
        // command, so a later attach does not show the error again.
        viewCommands.afterApply(command);
    }

    @Override
    public void hideProcessingPurchaseDialog() {
        // Show and hide of the processing dialog are separate commands queued in call order, so a
        // show followed by a hide while detached replays as show, then hide.
        HideProcessingPurchaseDialogCommand command = new HideProcessingPurchaseDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.hideProcessingPurchaseDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void acknowledgePurchasedSubscription(AcknowledgeSubscriptionInfo info) {
        // The command holds the same info instance passed here, not a copy, and a view attaching
        // later receives that instance.
        AcknowledgePurchaseCommand command = new AcknowledgePurchaseCommand(info);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.acknowledgePurchasedSubscription(info);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void selectIntroductoryOffer(IntroductoryOfferPresenter.TrialOption offer) {
        // offer is captured by reference in the command in the same way.
        SelectIntroductoryOfferCommand command = new SelectIntroductoryOfferCommand(offer);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.selectIntroductoryOffer(offer);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showBillingServicesUnavailableMessage() {
        ShowBillingUnavailableCommand command = new ShowBillingUnavailableCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.showBillingServicesUnavailableMessage();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void restoreSubscription() {
        // Two calls while detached queue two commands, because the one-execution strategy does not
        // merge duplicates, so an attaching view runs restoreSubscription twice.
        RestoreSubscriptionCommand command = new RestoreSubscriptionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.restoreSubscription();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        // Repeated calls leave a single InitViewCommand in the queue, and since its strategy never
        // removes it, each new attach runs initView again.
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.initView();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateMonthlyIntroductoryOfferButton(int availableTrialDays, String pricePerMonth) {
        // Both values are captured now; for example, calls with 7 and then 14 trial days while
        // detached queue two commands, and the attaching view receives 7, then 14, ending on 14.
        UpdateMonthlyOfferButtonCommand command = new UpdateMonthlyOfferButtonCommand(availableTrialDays, pricePerMonth);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.updateMonthlyIntroductoryOfferButton(availableTrialDays, pricePerMonth);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updatePaymentChargeInfo(Calendar timeAfterTrial) {
        // Calendar is mutable and is stored by reference, so if the caller changes it before a
        // queued command is replayed, the view sees the changed time.
        UpdatePaymentChargeInfoCommand command = new UpdatePaymentChargeInfoCommand(timeAfterTrial);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.updatePaymentChargeInfo(timeAfterTrial);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void updateAnnualIntroductoryOfferButton(int availableTrialDays, String price, String pricePerMonth) {
        // All three arguments are stored in the command, so a replay shows exactly the values of
        // this call.
        UpdateAnnualOfferButtonCommand command = new UpdateAnnualOfferButtonCommand(availableTrialDays, price, pricePerMonth);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.updateAnnualIntroductoryOfferButton(availableTrialDays, price, pricePerMonth);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openSupportSitePage() {
        // One-execution means the support page opens only once per call and not again on reattach.
        OpenSupportSiteCommand command = new OpenSupportSiteCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.openSupportSitePage();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToCongratulationsScreen(Calendar endTrialTime) {
        // Navigation is one-execution, so a view attaching after delivery does not navigate again.
        NavigateToCongratulationsCommand command = new NavigateToCongratulationsCommand(endTrialTime);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.navigateToCongratulationsScreen(endTrialTime);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToBeforeSurveyScreen(boolean isInExperiment) {
        // The boolean is copied into the command when this is called.
        NavigateToBeforeSurveyCommand command = new NavigateToBeforeSurveyCommand(isInExperiment);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.navigateToBeforeSurveyScreen(isInExperiment);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void buySubscription(BillingSubscriptionType.Pro subscriptionType) {
        // Delivered once, so a view that reattaches after delivery does not start the purchase
        // flow a second time.
        BuySubscriptionCommand command = new BuySubscriptionCommand(subscriptionType);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.buySubscription(subscriptionType);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProcessingPurchaseDialog() {
        // Kept until a view has shown it, then dropped; a view that reattaches after a hide does
        // not show it again.
        ShowProcessingPurchaseDialogCommand command = new ShowProcessingPurchaseDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.showProcessingPurchaseDialog();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The only command in this class that is replayed to every view attaching later.
     */
    public class InitViewCommand extends ViewCommand<SubscriptionView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        /**
         * apply is used by the queue to replay onto a view attaching later; the outer methods call
         * live views directly.
         */
        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.initView();
        }
    }

    /**
     * Fields are public final and set once, so the queued command replays exactly the arguments of
     * the call that created it.
     */
    public class UpdateAnnualOfferButtonCommand extends ViewCommand<SubscriptionView> {
        public final int availableTrialDays;
        public final String price;
        public final String pricePerMonth;

        UpdateAnnualOfferButtonCommand(int availableTrialDays, String price, String pricePerMonth) {
            // The first argument is the tag, named after the interface method; the strategy
            // decides how long the command stays queued.
            super("updateAnnualIntroductoryOfferButton", OneExecutionStateStrategy.class);
            this.availableTrialDays = availableTrialDays;
            this.price = price;
            this.pricePerMonth = pricePerMonth;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.updateAnnualIntroductoryOfferButton(availableTrialDays, price, pricePerMonth);
        }
    }

    /**
     * Same capture-and-replay pattern as the annual command, with two arguments.
     */
    public class UpdateMonthlyOfferButtonCommand extends ViewCommand<SubscriptionView> {
        public final int availableTrialDays;
        public final String pricePerMonth;

        UpdateMonthlyOfferButtonCommand(int availableTrialDays, String pricePerMonth) {
            super("updateMonthlyIntroductoryOfferButton", OneExecutionStateStrategy.class);
            this.availableTrialDays = availableTrialDays;
            this.pricePerMonth = pricePerMonth;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.updateMonthlyIntroductoryOfferButton(availableTrialDays, pricePerMonth);
        }
    }

    /**
     * Holds the Calendar reference given to updatePaymentChargeInfo.
     */
    public class UpdatePaymentChargeInfoCommand extends ViewCommand<SubscriptionView> {
        public final Calendar timeAfterTrial;

        UpdatePaymentChargeInfoCommand(Calendar timeAfterTrial) {
            super("updatePaymentChargeInfo", OneExecutionStateStrategy.class);
            this.timeAfterTrial = timeAfterTrial;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.updatePaymentChargeInfo(timeAfterTrial);
        }
    }

    /**
     * Holds the selected trial option until a view applies it.
     */
    public class SelectIntroductoryOfferCommand extends ViewCommand<SubscriptionView> {
        public final IntroductoryOfferPresenter.TrialOption offer;

        SelectIntroductoryOfferCommand(IntroductoryOfferPresenter.TrialOption offer) {
            super("selectIntroductoryOffer", OneExecutionStateStrategy.class);
            this.offer = offer;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.selectIntroductoryOffer(offer);
        }
    }

    /**
     * Holds the Pro subscription type that the purchase should use.
     */
    public class BuySubscriptionCommand extends ViewCommand<SubscriptionView> {
        public final BillingSubscriptionType.Pro subscriptionType;

        BuySubscriptionCommand(BillingSubscriptionType.Pro subscriptionType) {
            super("buySubscription", OneExecutionStateStrategy.class);
            this.subscriptionType = subscriptionType;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.buySubscription(subscriptionType);
        }
    }

    /**
     * Holds the acknowledgement info passed to acknowledgePurchasedSubscription.
     */
    public class AcknowledgePurchaseCommand extends ViewCommand<SubscriptionView> {
        public final AcknowledgeSubscriptionInfo info;

        AcknowledgePurchaseCommand(AcknowledgeSubscriptionInfo info) {
            super("acknowledgePurchasedSubscription", OneExecutionStateStrategy.class);
            this.info = info;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.acknowledgePurchasedSubscription(info);
        }
    }

    /**
     * A command without arguments; each queued instance runs restoreSubscription once.
     */
    public class RestoreSubscriptionCommand extends ViewCommand<SubscriptionView> {

        RestoreSubscriptionCommand() {
            super("restoreSubscription", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.restoreSubscription();
        }
    }

    /**
     * Paired with HideProcessingPurchaseDialogCommand; their relative order in the queue decides
     * the dialog's final state after a replay.
     */
    public class ShowProcessingPurchaseDialogCommand extends ViewCommand<SubscriptionView> {

        ShowProcessingPurchaseDialogCommand() {
            super("showProcessingPurchaseDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showProcessingPurchaseDialog();
        }
    }

    /**
     * When queued after a show, this leaves the dialog hidden after a replay.
     */
    public class HideProcessingPurchaseDialogCommand extends ViewCommand<SubscriptionView> {

        HideProcessingPurchaseDialogCommand() {
            super("hideProcessingPurchaseDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.hideProcessingPurchaseDialog();
        }
    }

    /**
     * Holds the trial end time passed on to the congratulations screen.
     */
    public class NavigateToCongratulationsCommand extends ViewCommand<SubscriptionView> {
        public final Calendar endTrialTime;

        NavigateToCongratulationsCommand(Calendar endTrialTime) {
            super("navigateToCongratulationsScreen", OneExecutionStateStrategy.class);
            this.endTrialTime = endTrialTime;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.navigateToCongratulationsScreen(endTrialTime);
        }
    }

    /**
     * Stores the experiment flag as a primitive, so a replay uses the value from the time of the
     * call.
     */
    public class NavigateToBeforeSurveyCommand extends ViewCommand<SubscriptionView> {
        public final boolean isInExperiment;

        NavigateToBeforeSurveyCommand(boolean isInExperiment) {
            super("navigateToBeforeSurveyScreen", OneExecutionStateStrategy.class);
            this.isInExperiment = isInExperiment;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.navigateToBeforeSurveyScreen(isInExperiment);
        }
    }

    /**
     * A command without arguments, delivered once like the other error and message commands.
     */
    public class ShowCantRestoreErrorCommand extends ViewCommand<SubscriptionView> {

        ShowCantRestoreErrorCommand() {
            super("showCantRestoreSubscriptionErrorMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showCantRestoreSubscriptionErrorMessage();
        }
    }

    /**
     * A command without arguments that opens the support page once per call.
     */
    public class OpenSupportSiteCommand extends ViewCommand<SubscriptionView> {

        OpenSupportSiteCommand() {
            super("openSupportSitePage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.openSupportSitePage();
        }
    }

    /**
     * A command without arguments; if calls are made while detached, the message is shown once for
     * each queued command when a view attaches.
     */
    public class ShowBillingUnavailableCommand extends ViewCommand<SubscriptionView> {

        ShowBillingUnavailableCommand() {
            super("showBillingServicesUnavailableMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showBillingServicesUnavailableMessage();
        }
    }
}
