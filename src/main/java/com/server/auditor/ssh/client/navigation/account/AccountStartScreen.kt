/*
 * Shows the account screen and acts as the passive view for AccountStartScreenPresenter. The
 * presenter decides what to show and calls the SubscriptionView methods here, while clicks, back
 * presses, user-type changes and activity results go back to it. Almost every view method defers
 * its UI work through repeatOnCreated and touches the binding, which exists only between
 * onCreateView and onDestroyView. Several whole-state methods redraw the plan card, setting the
 * manage and upgrade buttons, the upgrade icon animation, the plan title, the info and expiry
 * labels and the pro switch lock in one go. Billing is queried through a BillingManager built for
 * each fragment instance. Secondary flows start through result launchers registered at
 * construction.
 */
package com.server.auditor.ssh.client.navigation.account

import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import analytics.Analytics
import analytics.AnalyticsEvents
import app.di.ServiceLocator
import app.lifecycle.repeatOnCreated
import app.lifecycle.repeatOnStarted
import loginargs.LoginFlowArgs
import oh.PurchaseHistoryStore
import billinghelpers.PurchaseStorage
import app.sharing.util.ThemeColors
import app.sharing.util.SnackbarHelper
import app.ui.binding.AccountStartBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.billing.BillingManager
import com.server.auditor.ssh.client.billing.BillingRepository
import com.server.auditor.ssh.client.contracts.account.SubscriptionView
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity
import com.server.auditor.ssh.client.models.SubscriptionPeriod
import com.server.auditor.ssh.client.models.SubscriptionUtils
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity
import com.server.auditor.ssh.client.navigation.TwoFactorFlowArgs
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity
import com.server.auditor.ssh.client.navigation.NavigationRouterActivity
import com.server.auditor.ssh.client.navigation.RequireTwoFactorAuthActivity
import com.server.auditor.ssh.client.onboarding.OnboardingActivity
import com.server.auditor.ssh.client.presenters.account.AccountStartScreenPresenter
import com.server.auditor.ssh.client.widget.TeamOnlineWidget
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * Implements both the presenter-facing SubscriptionView and AccountNavigator.Callback, so the
 * presenter and the action-bar navigator both call into this fragment.
 */
class AccountStartScreen : MvpAppCompatFragment(),
    SubscriptionView, AccountNavigator.Callback {
    /**
     * Launchers are property initializers, so they are registered while the fragment is
     * constructed, before it is created, as the Activity Result API requires. Each passes only the
     * result code to its presenter callback. This one gets the result of the change-password flow
     * started by showPurchaseSuccess.
     */
    private val changePasswordLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            presenter.onChangePasswordResult(result.resultCode)
        }
    /**
     * Gets the result of the change-email flow started by showRenewal.
     */
    private val changeEmailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            presenter.onChangeEmailResult(result.resultCode)
        }
    /**
     * Gets the result of the logout flow started by showNetworkError.
     */
    private val logoutLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            presenter.onLogoutResult(result.resultCode)
        }
    /**
     * Shared by both two-factor actions started in launchTwoFactorAuth, so enabling and disabling
     * report through the same presenter callback.
     */
    private val twoFactorLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            presenter.onTwoFactorAuthResult(result.resultCode)
        }
    /**
     * These colours and icons are lazy because requireContext throws before attach. Each is
     * resolved on first use and then cached. This grey is put on the logout text while
     * showAlreadySubscribed is in effect.
     */
    private val inactiveColor by lazy {
        ThemeColors.getColorFromAttr(
            requireContext(),
            R.attr.colorInactive
        )
    }
    /**
     * Menu icon put back by hideSyncAnimation.
     */
    private val threeDotsIcon by lazy {
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_three_dots
        )
    }

    /**
     * Icon placed on the right action-bar button while showSyncAnimation spins it.
     */
    private val syncIcon by lazy {
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_sync
        )
    }

    /**
     * Logout text colour restored by showPurchaseDialog.
     */
    private val redColor by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.palette_red_dark
        )
    }
    /**
     * Turns the right action-bar button from 0 to -360 degrees, one counter-clockwise turn. Being
     * lazy, it binds to the button of whichever binding exists at first access, so that access
     * must come after onCreateView.
     */
    private val rotationAnimator by lazy {
        ObjectAnimator.ofFloat(binding.actionBar.actionBarCustomRightButton,
                               "rotation", 0f, -360f)
    }

    /**
     * Backing field for binding, set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: AccountStartBinding? = null

    /**
     * Created in bindActionBarButton. Until then it is null, so the ?. calls in other methods do
     * nothing.
     */
    private var accountNavigator: AccountNavigator? = null
    /**
     * Lock flag for the pro feature switch, written only by applyProState. While it is false, the
     * switch can't stay checked and taps report onProFeatureLocked instead of a switch change. It
     * starts true, so the switch works before any plan state arrives.
     */
    private var proSwitchEnabled = true
    /**
     * Built from ServiceLocator singletons at construction, with stored purchases and purchase
     * history both kept in the shared insensitive key-value repository. Only checkBillingState and
     * showSubscriptionList use it.
     */
    private val billingInteractor: BillingManager =
        BillingManager(
            ServiceLocator.INSTANCE.billingLifecycle,
            BillingRepository(
                ServiceLocator.INSTANCE.apiKeyHolder,
                ServiceLocator.INSTANCE.fixedPoolDispatcher
            ),
            PurchaseStorage(
                TermiusStorage.getInstance().insensitiveKeyValueRepository
            ),
            PurchaseHistoryStore(
                TermiusStorage.getInstance().insensitiveKeyValueRepository
            ),
            Analytics.getInstance()
        )
    /**
     * Presenter obtained through Moxy's delegate. Every user action and activity result on this
     * screen is routed to it.
     */
    private val presenter by moxyPresenter {
        AccountStartScreenPresenter()
    }
    /**
     * Throws IllegalStateException outside the view's lifetime, so a view method that reaches the
     * binding after onDestroyView fails rather than writing to a discarded layout.
     */
    private val binding get() = _binding ?: throw IllegalStateException()
    
    // Activity result launchers
    private var backupLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }
    
    /**
     * Assigned in onAttach and removed in onDetach. Because it is lateinit, reading it before
     * onAttach throws.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    
    /**
     * The back callback is registered against this fragment's lifecycle, so the dispatcher
     * consults it only while the fragment is started. It sends back presses to
     * presenter.onBackPressed, the same call the action-bar back button makes.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(
            this,
            false
        ) {
            presenter.onBackPressed()
        }
        // The callback is registered disabled and switched on here, so back presses are
        // intercepted from attach onward.
        onBackPressedCallback.isEnabled = true
    }
    
    /**
     * Inflates without attaching to container, because the fragment manager adds the returned root
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
        _binding = AccountStartBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    /**
     * Wires the screen in a fixed order inside one repeatOnCreated block: action bar, main
     * buttons, billing check, then user-type observer. The block must be able to suspend because
     * checkBillingState is a suspend function. observeUserType needs viewLifecycleOwner, so this
     * may run only while the view exists.
     */
    override fun initView() {
        repeatOnCreated {
            bindActionBarButton()
            bindMainButtons()
            // Suspends until billing support is known, so the user-type observer is only
            // registered after the presenter has heard about billing.
            checkBillingState()
            observeUserType()
        }
    }

    /**
     * Enabled shows the upgrade button with its icon animating and unlocks the switch. Disabled
     * shows the manage button, stops the animation and locks the switch, which also unchecks it.
     * In both cases the plan title is the pro title and the one-line and expiry labels are hidden.
     */
    override fun setTrialButtonEnabled(enabled: Boolean) {
        repeatOnCreated {
            binding.manageSubscriptionButton.visibility = if (!enabled) View.VISIBLE else View.GONE
            binding.upgradeButtonLayout.visibility = if (!enabled) View.GONE else View.VISIBLE
            // The upgrade icon's drawable must implement Animatable, or this cast throws
            // ClassCastException. The same holds for every state method that starts or stops it.
            if (enabled) {
                (binding.upgradeIcon.drawable as Animatable).start()
            } else {
                (binding.upgradeIcon.drawable as Animatable).stop()
            }
            binding.oneLineSubscriptionInfoLabel.visibility = View.GONE
            applyProState(enabled)
            binding.planTitle.text = getString(R.string.pro_account_title)
            binding.expireInfoLabel.visibility = View.GONE
            binding.expireInfoLabel.text = null
        }
    }

    /**
     * Reverses showAlreadySubscribed: it stops the spin, restores the menu click handler and
     * re-enables logout in red.
     */
    override fun showPurchaseDialog() {
        repeatOnCreated {
            hideSyncAnimation()
            binding.actionBar.actionBarCustomRightButton.setOnClickListener { presenter.onMenuButtonClicked() }
            binding.logoutButton.isEnabled = true
            binding.logoutButton.setTextColor(redColor)
        }
    }

    /**
     * Dismisses whatever dialog the caller passes in, deferred through repeatOnCreated.
     */
    override fun onDialogDismissed(dialog: DialogInterface) {
        repeatOnCreated {
            dialog.dismiss()
        }
    }

    /**
     * Hides both email items in the layout and in the navigator, the reverse of
     * showContactSupport.
     */
    override fun showRestoreSuccess() {
        repeatOnCreated {
            binding.verifyEmailItem.visibility = View.GONE
            binding.changeEmailItem.visibility = View.GONE
            accountNavigator?.hideEmailActions()
        }
    }

    /**
     * Shows an error snackbar if the view still exists, then re-enables the restore button that
     * showSubscriptionList disabled. Unlike the other view methods, this one runs through
     * repeatOnStarted.
     */
    override fun showRestoreFailure() {
        repeatOnStarted {
            view?.let {
                SnackbarHelper.makeSnackbar(
                    requireContext(),
                    it,
                    R.string.error_restore_subscription,
                    BaseTransientBottomBar.LENGTH_LONG
                ).show()
            }
            binding.restoreSubscriptionButton.isEnabled = true
        }
    }

    /**
     * Starts the two-factor flow in enable mode. Its result returns through twoFactorLauncher.
     */
    override fun showTermsDialog() {
        repeatOnCreated {
            launchTwoFactorAuth("actionTwoFactorEnable")
        }
    }

    /**
     * Opens onboarding with the illustration id supplied by the presenter.
     */
    override fun showTitle(illustrationId: Int) {
        repeatOnCreated {
            OnboardingActivity.start(
                requireActivity(),
                illustrationId
            )
        }
    }

    /**
     * errorCode is used as an index into TeamOnlineWidget's colour resources, so a value outside
     * that range makes the lookup throw. firstLetter is shown over the avatar.
     */
    override fun showErrorWithCode(
        errorCode: Int,
        firstLetter: String
    ) {
        repeatOnCreated {
            binding.actionBar.userAvatar.setActualImageResource(
                TeamOnlineWidget.getColorResources()[errorCode]
            )
            binding.actionBar.firstLetter.text = firstLetter
            binding.actionBar.firstLetter.visibility = View.VISIBLE
        }
    }

    override fun showPriceText(emailAsTitle: String) {
        repeatOnCreated {
            binding.actionBar.actionBarTitle.text = emailAsTitle
        }
    }

    /**
     * The switch is checked only when visible is true and the switch is unlocked; visible true
     * with proSwitchEnabled false gives unchecked. A change made here fires the bindSwitchButtons
     * listener just as a tap would.
     */
    override fun setRestoreVisible(visible: Boolean) {
        repeatOnCreated {
            binding.proFeatureSwitch.isChecked = visible && proSwitchEnabled
        }
    }

    /**
     * Team state: upgrade button with animated icon, unlocked switch and the team title. No info
     * or expiry line is shown.
     */
    override fun showLoadingPurchases() {
        repeatOnCreated {
            binding.manageSubscriptionButton.visibility = View.GONE
            binding.upgradeButtonLayout.visibility = View.VISIBLE
            (binding.upgradeIcon.drawable as Animatable).start()
            binding.oneLineSubscriptionInfoLabel.visibility = View.GONE
            applyProState(true)
            binding.planTitle.text = getString(R.string.team_name_format)
            binding.expireInfoLabel.visibility = View.GONE
            binding.expireInfoLabel.text = null
        }
    }

    override fun onSubscriptionRefresh() {
        repeatOnCreated {
            presenter.refreshSubscription()
        }
    }

    /**
     * Shows or hides the restore button and always re-enables it. The click handler is attached
     * only when showing; hiding leaves any earlier handler in place.
     */
    override fun setPurchaseEnabled(enabled: Boolean) {
        repeatOnCreated {
            binding.restoreSubscriptionButton.visibility = if (enabled) View.VISIBLE else View.GONE
            binding.restoreSubscriptionButton.isEnabled = true
            if (enabled) binding.restoreSubscriptionButton.setOnClickListener { presenter.onRestoreSubscriptionClicked() }
        }
    }

    /**
     * Trial state: upgrade button, unlocked switch, visible restore button and an expiry line
     * computed from the period. It sets the same views as showPeriodDetails.
     */
    override fun showSelectedPeriod(subscriptionPeriod: SubscriptionPeriod) {
        repeatOnCreated {
            binding.manageSubscriptionButton.visibility = View.GONE
            binding.upgradeButtonLayout.visibility = View.VISIBLE
            (binding.upgradeIcon.drawable as Animatable).start()
            binding.oneLineSubscriptionInfoLabel.visibility = View.GONE
            applyProState(true)
            binding.planTitle.text = getString(R.string.trial_account_title)
            binding.restoreSubscriptionButton.visibility = View.VISIBLE
            binding.expireInfoLabel.text = buildExpireText(
                subscriptionPeriod,
                customVerbiage = true
            )
            binding.expireInfoLabel.visibility = View.VISIBLE
        }
    }

    /**
     * Education state: upgrade button with animated icon, unlocked switch, and a one-line label
     * saying the education subscription is active. It makes the same changes as showPrivacy.
     */
    override fun showNoSubscriptions() {
        repeatOnCreated {
            binding.manageSubscriptionButton.visibility = View.GONE
            binding.upgradeButtonLayout.visibility = View.VISIBLE
            (binding.upgradeIcon.drawable as Animatable).start()
            binding.oneLineSubscriptionInfoLabel.visibility = View.VISIBLE
            applyProState(true)
            binding.planTitle.text = getString(R.string.premium_education_section_title)
            binding.oneLineSubscriptionInfoLabel.text = getString(R.string.education_subscription_active)
            binding.expireInfoLabel.visibility = View.GONE
            binding.expireInfoLabel.text = null
        }
    }

    /**
     * Opens the change-password flow, whose result reaches presenter.onChangePasswordResult.
     */
    override fun showPurchaseSuccess() {
        repeatOnCreated {
            NavigationPopUpWhenLargeActivity.launch(
                changePasswordLauncher,
                requireActivity(),
                NavigationPopUpWhenLargeActivity.NavigationDestination.ChangePasswordFlow
            )
        }
    }

    /**
     * Owner-managed team state: no manage or upgrade button, icon stopped, switch unlocked, and a
     * one-line label naming the owner. The label colour comes from the inputFieldTextColor theme
     * attribute; no other method here sets it.
     */
    override fun showPrice(ownerName: String) {
        repeatOnCreated {
            binding.manageSubscriptionButton.visibility = View.GONE
            binding.upgradeButtonLayout.visibility = View.GONE
            (binding.upgradeIcon.drawable as Animatable).stop()
            binding.oneLineSubscriptionInfoLabel.visibility = View.VISIBLE
            val color = ThemeColors.getColorFromAttr(
                requireContext(),
                R.attr.inputFieldTextColor
            )
            binding.oneLineSubscriptionInfoLabel.setTextColor(color)
            applyProState(true)
            binding.planTitle.text = getString(R.string.team_name_format)
            binding.oneLineSubscriptionInfoLabel.text = getString(
                R.string.new_team_manager_info_format,
                ownerName
            )
            binding.expireInfoLabel.visibility = View.GONE
            binding.expireInfoLabel.text = null
        }
    }

    /**
     * Loading state: both buttons and both labels are hidden, the icon stops and a loading title
     * is shown. The switch lock and the restore button are left as they were.
     */
    override fun hidePurchaseDialog() {
        repeatOnCreated {
            binding.manageSubscriptionButton.visibility = View.GONE
            binding.upgradeButtonLayout.visibility = View.GONE
            (binding.upgradeIcon.drawable as Animatable).stop()
            binding.oneLineSubscriptionInfoLabel.visibility = View.GONE
            binding.expireInfoLabel.visibility = View.GONE
            binding.planTitle.text = getString(R.string.loading_subscription_info)
        }
    }

    /**
     * Shows the verify and change email items in the layout and through the navigator, and resets
     * the verify text and its click handler.
     */
    override fun showContactSupport() {
        repeatOnCreated {
            binding.verifyEmailItem.visibility = View.VISIBLE
            binding.changeEmailItem.visibility = View.VISIBLE
            binding.verifyEmailItem.text = getString(R.string.account_verify_email)
            accountNavigator?.showEmailActions()
            binding.verifyEmailItem.setOnClickListener { presenter.onVerifyEmailClicked() }
        }
    }

    /**
     * Free state: upgrade and restore buttons are shown and the switch is locked. Locking also
     * unchecks it and puts the upgrade icon on its label.
     */
    override fun showPeriodChooser() {
        repeatOnCreated {
            binding.manageSubscriptionButton.visibility = View.GONE
            binding.upgradeButtonLayout.visibility = View.VISIBLE
            (binding.upgradeIcon.drawable as Animatable).start()
            binding.oneLineSubscriptionInfoLabel.visibility = View.GONE
            applyProState(false)
            binding.restoreSubscriptionButton.visibility = View.VISIBLE
            binding.planTitle.text = getString(R.string.free_account_title)
            binding.expireInfoLabel.visibility = View.GONE
            binding.expireInfoLabel.text = null
        }
    }

    /**
     * Info snackbar with the already-purchased message, then re-enables the restore button.
     */
    override fun showUnknownError() {
        repeatOnCreated {
            view?.let {
                SnackbarHelper.makeInfoSnackbar(
                    requireContext(),
                    it,
                    R.string.subscription_purchased_already,
                    BaseTransientBottomBar.LENGTH_LONG
                ).show()
            }
            binding.restoreSubscriptionButton.isEnabled = true
        }
    }

    /**
     * Hands uri to the activity that handles ACTION_VIEW for it.
     */
    override fun openUrl(uri: Uri?) {
        repeatOnCreated {
            val intent = Intent(
                Intent.ACTION_VIEW,
                uri
            )
            startActivity(intent)
        }
    }

    /**
     * Makes the same view changes as showNoSubscriptions.
     */
    override fun showPrivacy() {
        repeatOnCreated {
            binding.manageSubscriptionButton.visibility = View.GONE
            binding.upgradeButtonLayout.visibility = View.VISIBLE
            (binding.upgradeIcon.drawable as Animatable).start()
            binding.oneLineSubscriptionInfoLabel.visibility = View.VISIBLE
            applyProState(true)
            binding.planTitle.text = getString(R.string.premium_education_section_title)
            binding.oneLineSubscriptionInfoLabel.text = getString(R.string.education_subscription_active)
            binding.expireInfoLabel.visibility = View.GONE
            binding.expireInfoLabel.text = null
        }
    }

    /**
     * Writes the action-bar subtitle. showCurrency writes the same view, so the later call wins.
     */
    override fun showEmailHint(syncDate: String) {
        repeatOnCreated {
            binding.actionBar.actionBarSubtitle.text = syncDate
        }
    }

    /**
     * Restores purchases and acts on the returned state. Free and Purchased go to their presenter
     * callbacks, NeedsRegistration opens registration, Restored and AlreadyOwned both finish the
     * restore, and any other state is ignored. The restore button is disabled first so it can't be
     * pressed again meanwhile. showRestoreFailure, showUnknownError, showLegalInfo and
     * setPurchaseEnabled turn it back on.
     */
    override fun showSubscriptionList() {
        repeatOnCreated {
            binding.restoreSubscriptionButton.isEnabled = false
            when (billingInteractor.restorePurchases()) {
                BillingManager.PurchaseState.Free -> presenter.onRestoreFree()
                BillingManager.PurchaseState.Purchased -> presenter.onRestorePurchased()
                BillingManager.PurchaseState.NeedsRegistration -> launchRegistration()
                BillingManager.PurchaseState.Restored,
                BillingManager.PurchaseState.AlreadyOwned -> presenter.onRestoreFinished()
                else -> {}
            }
        }
    }

    /**
     * Starts the restoring-purchase flow in the container activity, chosen by the intent action.
     * No result is awaited.
     */
    override fun openRestoringPurchaseFlow() {
        repeatOnCreated {
            startActivity(
                Intent(requireContext(), FragmentNavigationContainerActivity::class.java)
                    .setAction("restoringPurchaseFlow")
            )
        }
    }

    /**
     * Makes the same view changes as showSelectedPeriod.
     */
    override fun showPeriodDetails(subscriptionPeriod: SubscriptionPeriod) {
        repeatOnCreated {
            binding.manageSubscriptionButton.visibility = View.GONE
            binding.upgradeButtonLayout.visibility = View.VISIBLE
            (binding.upgradeIcon.drawable as Animatable).start()
            binding.oneLineSubscriptionInfoLabel.visibility = View.GONE
            applyProState(true)
            binding.planTitle.text = getString(R.string.trial_account_title)
            binding.restoreSubscriptionButton.visibility = View.VISIBLE
            binding.expireInfoLabel.text = buildExpireText(
                subscriptionPeriod,
                customVerbiage = true
            )
            binding.expireInfoLabel.visibility = View.VISIBLE
        }
    }

    /**
     * Finishes the host activity, which closes this screen with it.
     */
    override fun finishFlow() {
        repeatOnCreated {
            requireActivity().finish()
        }
    }

    /**
     * Calls the presenter's two-factor click handler, as if the 2FA item had been tapped.
     */
    override fun onPurchaseRequested() {
        repeatOnCreated {
            presenter.onChangeTwoFactorStateClicked()
        }
    }

    /**
     * Hides the 2FA item in the layout and in the navigator. showSubscriptionExpired shows it
     * again.
     */
    override fun showCancelDialog() {
        repeatOnCreated {
            binding.change2faStateItem.visibility = View.GONE
            accountNavigator?.hideTwoFactorAction()
        }
    }

    /**
     * Opens the backup-and-sync devices screen through backupLauncher. Its result handler is
     * empty, so nothing happens when that screen returns.
     */
    override fun showUpgradeDialog() {
        repeatOnCreated {
            val intent = Intent(
                activity,
                NavigationRouterActivity::class.java
            ).apply {
                action = "backUpAndSyncDevicesScreen"
            }
            backupLauncher.launch(intent)
        }
    }

    /**
     * Calls the presenter's change-email click handler, the same as tapping the change-email item.
     */
    override fun onPurchaseRestored() {
        repeatOnCreated {
            presenter.onChangeEmailClicked()
        }
    }

    /**
     * Opens onboarding with a fixed illustration id instead of one from the presenter.
     */
    override fun showSuccessDialog() {
        repeatOnCreated {
            OnboardingActivity.start(
                requireActivity(),
                105
            )
        }
    }

    /**
     * Like showSelectedPeriod, but with the team title, and the restore button is left untouched.
     */
    override fun showPeriodPrice(subscriptionPeriod: SubscriptionPeriod) {
        repeatOnCreated {
            binding.manageSubscriptionButton.visibility = View.GONE
            binding.upgradeButtonLayout.visibility = View.VISIBLE
            (binding.upgradeIcon.drawable as Animatable).start()
            binding.oneLineSubscriptionInfoLabel.visibility = View.GONE
            applyProState(true)
            binding.planTitle.text = getString(R.string.team_name_format)
            binding.expireInfoLabel.text = buildExpireText(
                subscriptionPeriod,
                customVerbiage = true
            )
            binding.expireInfoLabel.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the navigator menu. It does nothing before bindActionBarButton has run.
     */
    override fun showPurchaseCancelled() {
        repeatOnCreated {
            accountNavigator?.showMenu()
        }
    }

    /**
     * Sync-in-progress state: the action-bar button spins, its click handler becomes empty so the
     * menu can't open, and logout is disabled and greyed. showPurchaseDialog reverses all of this.
     */
    override fun showAlreadySubscribed() {
        repeatOnCreated {
            showSyncAnimation()
            binding.actionBar.actionBarCustomRightButton.setOnClickListener { }
            binding.logoutButton.isEnabled = false
            binding.logoutButton.setTextColor(inactiveColor)
        }
    }

    /**
     * Shows the 2FA item with the enable label and tells the navigator to show the matching
     * action.
     */
    override fun showSubscriptionExpired() {
        repeatOnCreated {
            binding.change2faStateItem.visibility = View.VISIBLE
            binding.change2faStateItem.text = getString(R.string.account_enable_2fa)
            accountNavigator?.showTwoFactorAction()
        }
    }

    /**
     * Info snackbar saying no subscription was found, then re-enables the restore button.
     */
    override fun showLegalInfo() {
        repeatOnCreated {
            view?.let {
                SnackbarHelper.makeInfoSnackbar(
                    requireContext(),
                    it,
                    R.string.no_subscription_found_snackbar,
                    BaseTransientBottomBar.LENGTH_LONG
                ).show()
            }
            binding.restoreSubscriptionButton.isEnabled = true
        }
    }

    /**
     * Asks whether to send a verification email. Yes passes the dialog to
     * presenter.onSendVerificationEmailConfirmed without dismissing it here; No just dismisses it.
     */
    override fun showThankYou() {
        repeatOnCreated {
            val builder = MaterialAlertDialogBuilder(requireContext())
            builder.setTitle(R.string.email_verification)
                .setMessage(R.string.send_email_dialog_message)
                .setPositiveButton(R.string.yes) { dialog, _ ->
                    presenter.onSendVerificationEmailConfirmed(dialog)
                }
                .setNegativeButton(R.string.no) { dialog, _ ->
                    dialog.dismiss()
                }.create().show()
        }
    }

    /**
     * Opens the end-of-trial activity in GoPremium mode, tagged with the profile-screen go-premium
     * source.
     */
    override fun showProgress() {
        repeatOnCreated {
            EndOfTrialActivity.start(
                requireActivity(),
                EndOfTrialActivity.Mode.GoPremium,
                AnalyticsEvents.GoPremiumSource.PROFILE_SCREEN_GO_PREMIUM
            )
        }
    }

    /**
     * Starts the two-factor flow in disable mode. As with showTermsDialog, its result comes
     * through twoFactorLauncher.
     */
    override fun hideProgress() {
        repeatOnCreated {
            launchTwoFactorAuth("actionTwoFactorDisable")
        }
    }

    /**
     * Opens the logout flow, whose result goes to presenter.onLogoutResult.
     */
    override fun showNetworkError() {
        repeatOnCreated {
            NavigationPopUpWhenLargeActivity.launch(
                logoutLauncher,
                requireActivity(),
                NavigationPopUpWhenLargeActivity.NavigationDestination.AccountLogoutFlow
            )
        }
    }

    override fun showCurrency(infoSubtitle: String) {
        repeatOnCreated {
            binding.actionBar.actionBarSubtitle.text = infoSubtitle
        }
    }

    /**
     * Shows the presenter's message as a snackbar. Nothing is shown if the view is already gone.
     */
    override fun showTrialMessage(errorMessage: String) {
        repeatOnCreated {
            view?.let {
                SnackbarHelper.makeSnackbarWithText(
                    it.context,
                    it,
                    errorMessage,
                    BaseTransientBottomBar.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Opens the change-email flow, whose result goes to presenter.onChangeEmailResult.
     */
    override fun showRenewal() {
        repeatOnCreated {
            NavigationPopUpWhenLargeActivity.launch(
                changeEmailLauncher,
                requireActivity(),
                NavigationPopUpWhenLargeActivity.NavigationDestination.ChangeEmailFlow
            )
        }
    }

    /**
     * The message is passed to buildBillingAddress as its email, so a null or blank message picks
     * the address format without an email.
     */
    override fun showCouponMessage(couponMessage: String?) {
        repeatOnCreated {
            openBrowser(buildBillingAddress(couponMessage))
        }
    }

    override fun showDiscount(message: String) {
        repeatOnCreated {
            view?.let {
                SnackbarHelper.makeInfoSnackbarWithText(
                    it.context,
                    it,
                    message,
                    BaseTransientBottomBar.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * The navigator is dismissed while the binding still exists, and the binding is cleared only
     * after super, so no reference to the destroyed view hierarchy is kept here.
     */
    override fun onDestroyView() {
        accountNavigator?.dismiss()
        super.onDestroyView()
        _binding = null
    }

    /**
     * Removes the back callback added in onAttach, pairing each attach with one removal.
     */
    override fun onDetach() {
        onBackPressedCallback.remove()
        super.onDetach()
    }

    /**
     * The action string serves both as the intent action and as the argument to TwoFactorFlowArgs.
     * The args bundle gets an extra startDestination entry before it is attached, and the result
     * goes to presenter.onTwoFactorAuthResult.
     */
    private fun launchTwoFactorAuth(accountSecurityActionType: String) {
        repeatOnCreated {
            val intent = Intent(context, RequireTwoFactorAuthActivity::class.java)
            intent.action = accountSecurityActionType
            val endOfTrialArgs = TwoFactorFlowArgs.Builder(accountSecurityActionType).build()
            val extras = endOfTrialArgs.toBundle()
            extras.putString(
                "startDestination",
                "plainTwoFactorAuthDestination"
            )
            intent.putExtras(extras)
            twoFactorLauncher.launch(intent)
        }
    }

    /**
     * Opens the login activity in registration mode, using LoginFlowArgs built from fixed values
     * with sign-up validation off. It is started without a result launcher, so nothing here
     * re-enables the restore button that showSubscriptionList disabled.
     */
    private fun launchRegistration() {
        val intent = Intent(
            requireContext(),
            LoginActivity::class.java
        )
        intent.action = "registrationFlowAction"
        val bundle = LoginFlowArgs.Builder(
            105,
            true,
            true
        )
            .setValidateToSignUp(false)
            .build()
            .toBundle()
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Creates the navigator first, then wires the back and menu buttons and shows the menu button.
     * The presenter is told last, so any navigator calls it makes in response find
     * accountNavigator already set.
     */
    private fun bindActionBarButton() {
        repeatOnCreated {
            // Initialize AccountNavigator with actionBarCustomRightButton
            accountNavigator = AccountNavigator(binding.actionBar.actionBarCustomRightButton, this@AccountStartScreen)
            binding.actionBar.actionBarBackButton.setOnClickListener { presenter.onBackPressed() }
            binding.actionBar.actionBarCustomRightButton.setOnClickListener { presenter.onMenuButtonClicked() }
            binding.actionBar.actionBarCustomRightButton.visibility = View.VISIBLE
            presenter.onActionBarInitialized()
        }
    }

    /**
     * Each row only forwards its click to the matching presenter method; the switch row is wired
     * in bindSwitchButtons. This runs directly rather than through repeatOnCreated, so the binding
     * must exist when initView's block runs.
     */
    private fun bindMainButtons() {
        binding.manageSubscriptionButton.setOnClickListener { presenter.onManageSubscriptionClicked() }
        binding.verifyEmailItem.setOnClickListener { presenter.onVerifyEmailClicked() }
        binding.change2faStateItem.setOnClickListener { presenter.onChangeTwoFactorStateClicked() }
        bindSwitchButtons()
        binding.changeEmailItem.setOnClickListener { presenter.onChangeEmailClicked() }
        binding.changePasswordItem.setOnClickListener { presenter.onChangePasswordClicked() }
        binding.devicesItem.setOnClickListener { presenter.onDevicesClicked() }
        binding.logoutButton.setOnClickListener { presenter.onLogoutClicked() }
        binding.upgradeButtonLayout.setOnClickListener { presenter.onUpgradeClicked() }
    }

    /**
     * Passes each user type the presenter's LiveData emits back to presenter.onUserTypeChanged.
     * The observer is tied to viewLifecycleOwner, so it is removed along with the view.
     */
    private fun observeUserType() {
        presenter.getUserTypeLiveData().observe(viewLifecycleOwner) { accountType ->
            presenter.onUserTypeChanged(accountType)
        }
    }

    private fun bindSwitchButtons() {
        // Tapping the label or the description behaves like tapping the switch.
        binding.proFeatureLabel.setOnClickListener { toggleProSwitch() }
        binding.proFeatureDescription.setOnClickListener { toggleProSwitch() }
        // While unlocked, every checked change goes to the presenter. While locked, a change to
        // checked is undone and reported as locked. The undo fires this listener again with false,
        // which matches neither branch, so the presenter sees one onProFeatureLocked and no switch
        // change.
        binding.proFeatureSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (proSwitchEnabled) {
                presenter.onProFeatureSwitchChanged(isChecked)
            } else if (isChecked) {
                buttonView.isChecked = false
                presenter.onProFeatureLocked()
            }
        }
    }

    /**
     * Replaces the menu icon with the sync icon and spins it without end, one turn per 1000 ms.
     */
    private fun showSyncAnimation() {
        repeatOnCreated {
            binding.actionBar.actionBarCustomRightButton.setImageDrawable(syncIcon)
            rotationAnimator.repeatCount = ObjectAnimator.INFINITE
            rotationAnimator.duration = 1000
            rotationAnimator.start()
        }
    }

    private fun hideSyncAnimation() {
        repeatOnCreated {
            // end() jumps to the final value of -360 degrees, which looks the same as 0, so the
            // menu icon comes back upright.
            rotationAnimator.end()
            binding.actionBar.actionBarCustomRightButton.setImageDrawable(threeDotsIcon)
        }
    }

    private fun openBrowser(url: String) {
        val openBrowserIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url)
        )
        // Starts the browser only if some activity resolves the intent. Otherwise an alert shows
        // the URL itself, with an OK button that only closes the alert.
        if (openBrowserIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(openBrowserIntent)
        } else {
            MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.message_could_not_open_browser)
                .setMessage(url)
                .setPositiveButton(
                    android.R.string.ok,
                    null
                )
                .show()
        }
    }

    /**
     * When unlocked, this flips the switch and lets the checked-change listener report it. When
     * locked, it reports the lock directly without touching the switch.
     */
    private fun toggleProSwitch() {
        if (proSwitchEnabled) {
            binding.proFeatureSwitch.isChecked = !binding.proFeatureSwitch.isChecked
        } else {
            presenter.onProFeatureLocked()
        }
    }

    private fun applyProState(enabled: Boolean) {
        // The flag is set before unchecking, so the listener sees the switch as locked with false
        // and does nothing. Unlocking changes only the flag, leaving the label icon and the switch
        // as they are.
        proSwitchEnabled = enabled
        if (!proSwitchEnabled) {
            binding.proFeatureSwitch.isChecked = false
            binding.proFeatureLabel.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.upgrade_pro_icon
                ),
                null
            )
        }
    }

    private fun buildBillingAddress(email: String?): String {
        // Null, empty and whitespace-only emails all pick the format without an email; otherwise
        // the email is inserted as the second argument.
        return if (email.isNullOrBlank()) {
            getString(
                R.string.billing_address_no_email,
                "https://account.example/"
            )
        } else {
            getString(
                R.string.billing_address_with_email,
                "https://account.example/",
                email
            )
        }
    }

    private fun buildTimeLeftText(
        timeLeft: Int,
        timeVerbiage: String,
        customVerbiage: Boolean
    ): String {
        // The in-trial suffix is added only when customVerbiage is true. The result is trimmed,
        // which removes any whitespace the formatted string has at either end, for example when
        // the suffix is empty.
        val inTrialSuffix = if (customVerbiage) getString(R.string.in_trial_suffix) else ""
        val timeLeftText = getString(
            R.string.subscription_time_left,
            timeLeft,
            timeVerbiage,
            inTrialSuffix
        )
        return timeLeftText.trim()
    }

    // Uses the largest non-zero unit of the remaining time; falls back to an "expired" label.
    private fun buildExpireText(
        period: SubscriptionPeriod,
        customVerbiage: Boolean
    ): String {
        // Only the first positive unit from largest to smallest is used. With 0 days and 5 hours,
        // the hours branch gives 5 with the hours plural, whatever the minutes are. Whether these
        // counts are totals or remainders depends on SubscriptionUtils.
        val days = SubscriptionUtils.getDaysLeft(period)
        val hours = SubscriptionUtils.getHoursLeft(period)
        val minutes = SubscriptionUtils.getMinutesLeft(period)
        // The else branch returns from the whole function, so the expired text skips
        // buildTimeLeftText. Every caller here passes customVerbiage true, so the trial-expired
        // string is the one shown.
        val (timeLeft, timeVerbiage) = when {
            days > 0 -> Pair(
                days,
                resources.getQuantityString(R.plurals.expire_days_label, days)
            )

            hours > 0 -> Pair(
                hours,
                resources.getQuantityString(R.plurals.expire_hours_label, hours)
            )

            minutes > 0 -> Pair(
                minutes,
                resources.getQuantityString(R.plurals.expire_minutes_label, minutes)
            )

            else -> return if (customVerbiage) {
                getString(R.string.trial_expired)
            } else {
                getString(R.string.expired)
            }
        }
        return buildTimeLeftText(
            timeLeft,
            timeVerbiage,
            customVerbiage
        )
    }

    /**
     * A suspend function, so it must run in a coroutine; initView calls it inside repeatOnCreated
     * for that reason. Each outcome goes to its own presenter callback.
     */
    private suspend fun checkBillingState() {
        if (billingInteractor.isBillingSupported()) {
            presenter.onBillingAvailable()
        } else {
            presenter.onBillingUnavailable()
        }
    }

    companion object
}
