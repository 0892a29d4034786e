/*
 * Drives the account screen through Moxy. A sync-progress flag from storage and the current user
 * type are turned into view calls. Click handlers and activity results either forward to a single
 * view call or re-run the header and plan logic. The sync observer is registered with
 * observeForever on first attach and must be removed in onDestroy, because nothing else unhooks
 * it. The plan block is redrawn through onUserTypeChanged, either from the user-type LiveData or
 * synchronously from refreshSubscription.
 */
package com.server.auditor.ssh.client.presenters.account

import android.app.Activity
import android.content.DialogInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import app.di.ServiceLocator
import com.server.auditor.ssh.client.models.UserType
import com.server.auditor.ssh.client.contracts.account.SubscriptionView
import com.server.auditor.ssh.client.widget.TeamOnlineWidget
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

/**
 * The account screen (AccountStartScreen): the signed-in user's email and avatar in the action bar,
 * the plan, the sync switch (a paid feature, locked on the free plan), and the rows that open the
 * email, password, two-factor, devices and logout flows. The view contract's names are those of
 * the subscription view; each call below says what it shows.
 */
class AccountStartScreenPresenter : MvpPresenter<SubscriptionView>() {

    /**
     * Shared singleton. The header, plan, billing and sync-switch code all read its current values
     * on each call instead of caching them.
     */
    private val storage: TermiusStorage = TermiusStorage.getInstance()

    /** Spins the menu button and greys out logout while a sync runs. */
    private val syncObserver = Observer<Boolean?> { inProgress ->
        if (inProgress == true) viewState.showAlreadySubscribed() else viewState.showPurchaseDialog()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        // observeForever ignores lifecycles, so this registration outlives the view until the
        // matching removeObserver. A LiveData that already holds a value delivers it to the new
        // observer at once.
        storage.syncInProgress.observeForever(syncObserver)
    }

    override fun onDestroy() {
        // Mirrors the registration in onFirstViewAttach. Without it the storage LiveData would
        // keep a strong reference to this presenter after destruction.
        storage.syncInProgress.removeObserver(syncObserver)
        super.onDestroy()
    }

    /**
     * Looked up once at construction. getUserTypeLiveData observes it and refreshSubscription asks
     * it synchronously.
     */
    private val userTypes = ServiceLocator.INSTANCE.userTypeProvider

    /** The signed-in user's account kind; the plan block follows it. */
    fun getUserTypeLiveData(): LiveData<UserType> = userTypes.getUserType()

    fun onActionBarInitialized() {
        // With no stored API key the email is empty, so the title is empty and the letter below is
        // empty too.
        val email = storage.apiKey?.username.orEmpty()
        // the email as title, the avatar color picked by the user id, and its first letter
        viewState.showPriceText(email)
        val colorCount = TeamOnlineWidget.getColorResources().size
        viewState.showErrorWithCode((storage.userId ?: 0) % colorCount, email.take(1).uppercase())
        // The stored last-sync text is shown only when the preference exists; otherwise
        // showEmailHint is skipped.
        storage.preferences.getString(LAST_SYNC_KEY, null)?.let { viewState.showEmailHint(it) }
        viewState.showSubscriptionExpired()
    }

    /** The plan block: a trial with what is left of it, a team, a student's plan, Pro or Free. */
    fun onUserTypeChanged(userType: UserType) {
        // Each user type leads to exactly one view call. TeamTrialWithPro takes its period from
        // the nested team-trial type, and Pro only disables the trial button.
        when (userType) {
            is UserType.ProTrial -> viewState.showSelectedPeriod(userType.subscriptionPeriod)
            is UserType.TeamTrialOwner -> viewState.showPeriodPrice(userType.subscriptionPeriod)
            is UserType.TeamTrialWithPro -> viewState.showPeriodPrice(userType.teamTrialUserType.subscriptionPeriod)
            is UserType.GitHubStudent, is UserType.GitHubTeacher -> viewState.showNoSubscriptions()
            UserType.TeamOwner, UserType.TeamMember -> viewState.showLoadingPurchases()
            is UserType.Pro -> viewState.setTrialButtonEnabled(false)
            UserType.Starter, UserType.Undefined -> viewState.showPeriodChooser()
        }
        // Runs after every branch, so the restore row follows the stored sync setting whatever the
        // plan is.
        viewState.setRestoreVisible(storage.isSyncEnabled)
    }

    fun onBillingAvailable() {
        // Purchase is offered only while storage does not report Pro mode as active.
        viewState.setPurchaseEnabled(!storage.isProModeActive)
    }

    /** Restore stays on offer: the restoring flow says when there is nothing to restore. */
    fun onBillingUnavailable() = onBillingAvailable()

    fun onBackPressed() {
        viewState.finishFlow()
    }

    fun onMenuButtonClicked() {
        viewState.showPurchaseCancelled()
    }

    fun onManageSubscriptionClicked() {
        // The username is passed through as is, and is null when no API key is stored.
        viewState.showCouponMessage(storage.apiKey?.username)
    }

    fun onUpgradeClicked() {
        // The upgrade click and the locked-feature tap make the same view call.
        viewState.showProgress()
    }

    fun onProFeatureLocked() {
        viewState.showProgress()
    }

    fun onProFeatureSwitchChanged(enabled: Boolean) {
        // Goes straight to the application. The restore row reads isSyncEnabled again only on the
        // next onUserTypeChanged.
        TermiusApplication.setSyncEnabled(enabled)
    }

    fun onVerifyEmailClicked() {
        viewState.showThankYou()
    }

    fun onSendVerificationEmailConfirmed(dialog: DialogInterface) {
        viewState.onDialogDismissed(dialog)
    }

    fun onChangeEmailClicked() {
        viewState.showRenewal()
    }

    fun onChangePasswordClicked() {
        viewState.showPurchaseSuccess()
    }

    fun onChangeTwoFactorStateClicked() {
        viewState.showTermsDialog()
    }

    fun onDevicesClicked() {
        viewState.showUpgradeDialog()
    }

    fun onLogoutClicked() {
        viewState.showNetworkError()
    }

    fun refreshSubscription() {
        // Resolves the user type synchronously instead of waiting for the LiveData, then redraws
        // the plan block and the restore row.
        onUserTypeChanged(userTypes.resolveUserType())
    }

    fun onRestoreSubscriptionClicked() {
        viewState.openRestoringPurchaseFlow()
    }

    fun onRestoreFree() {
        viewState.showLegalInfo()
    }

    fun onRestorePurchased() {
        // Purchase is disabled here whatever isProModeActive says, unlike onBillingAvailable,
        // which reads that flag.
        refreshSubscription()
        viewState.setPurchaseEnabled(false)
    }

    fun onRestoreFinished() {
        viewState.showUnknownError()
    }

    /** A changed email shows as the new title. */
    fun onChangeEmailResult(resultCode: Int) {
        // Re-runs the header setup, which reads the username from storage again. Any code other
        // than RESULT_OK leaves the screen as it is.
        if (resultCode == Activity.RESULT_OK) onActionBarInitialized()
    }

    fun onChangePasswordResult(resultCode: Int) {
        // Same header refresh as after an email change, and again only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) onActionBarInitialized()
    }

    /** After a logout the account screen has nothing to show. */
    fun onLogoutResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK closes the flow, and the close is launched on presenterScope rather
            // than called directly.
            presenterScope.launch { viewState.finishFlow() }
        }
    }

    /** Two-factor authentication set up: the row offering it goes. */
    fun onTwoFactorAuthResult(resultCode: Int) {
        // Any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) viewState.showCancelDialog()
    }

    private companion object {
        /**
         * Preference key read in onActionBarInitialized. Its value is shown as text and never
         * parsed here.
         */
        const val LAST_SYNC_KEY = "last_sync_datetime"
    }
}
