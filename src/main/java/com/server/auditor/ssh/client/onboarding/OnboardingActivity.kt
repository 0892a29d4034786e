/*
 * Shows an onboarding screen for the feature tied to the caller's request code, with either a
 * create-account section or an upgrade section depending on login state and user type. The
 * companion start method stores that code in a companion field, which item binding, login
 * arguments, the end-of-trial source lookup and analytics all read later. onCreate locks
 * orientation on phones, inflates the layout and installs inset padding, then hands the rest of
 * the setup to a block run through repeatOnStarted. From there the user either launches the login
 * flow, whose result code onLoginResult handles, or opens the end-of-trial screen, and that path
 * finishes the activity.
 */
package com.server.auditor.ssh.client.onboarding

import analytics.Analytics
import analytics.AnalyticsEvents
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import loginargs.LoginFlowArgs as LoginArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity
import com.server.auditor.ssh.client.models.SubscriptionUtils
import com.server.auditor.ssh.client.models.UserType
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity
import com.server.auditor.ssh.client.navigation.TermiusPremiumFeaturesListActivity
import com.server.auditor.ssh.client.navigation.TransparentStatusBarActivity
import controller.OnboardingController
import databinding.OnboardingBinding
import databinding.OnboardingItemBinding
import datasource.OnboardingDataSource
import app.di.PreferenceStore
import app.di.ServiceLocator
import app.lifecycle.repeatOnStarted
import logging.ErrorLogger
import utils.ThemeResolver
import trial.TrialOfferController

class OnboardingActivity : TransparentStatusBarActivity() {

    companion object Launcher {
        // Source id of the launching screen; it is also the request code.
        private var pendingSourceId = 0

        /**
         * The request code is saved before the activity starts so it also serves as the source id.
         * Because it lives in the companion, every instance reads the value from the most recent
         * start call.
         */
        fun start(requesterActivity: Activity, requestCode: Int) {
            val intent = Intent(requesterActivity, OnboardingActivity::class.java)
            pendingSourceId = requestCode
            requesterActivity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var binding: OnboardingBinding
    private var itemBinding: OnboardingItemBinding? = null

    private val termiusStorage = TermiusStorage.getInstance()
    private val sessionManager = Analytics.getInstance()
    /**
     * The same store is passed to TrialOfferController and is also written directly in
     * onLoginResult.
     */
    private val insensitiveKeyValueRepository: PreferenceStore = termiusStorage.getInsensitiveKeyValueRepository()
    private val onboardingDataSource = OnboardingDataSource()
    private val onboardingController = OnboardingController(
        termiusStorage,
        ServiceLocator.INSTANCE.getUserTypeProvider(),
        TrialOfferController(insensitiveKeyValueRepository),
    )

    /**
     * Registration happens as a property initializer, so it runs before the activity reaches
     * STARTED, as the Activity Result API requires. Only the result code is forwarded; the
     * returned intent is ignored.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        onLoginResult(result.resultCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation is requested before the layout is inflated and set as content.
        lockOrientationForPhone()
        binding = OnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupInsetListeners()
        startOnboarding()
    }

    /**
     * The up button, which setupToolbar draws as a close icon, behaves like back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun setupInsetListeners() {
        // Apply the top inset as padding to the root view.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val statusBarTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Only the top padding is replaced; the other three sides keep their current values,
            // so repeated inset passes do not accumulate.
            view.setPadding(
                view.paddingLeft,
                statusBarTop,
                view.paddingRight,
                view.paddingBottom
            )
            // Insets are returned unconsumed so dispatch continues to child views such as
            // bottomContainer.
            insets
        }

        // Apply the bottom inset as padding to the bottom container.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomContainer) { view, insets ->
            val navigationBarBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Mirrors the root listener but replaces only the bottom padding with the navigation
            // bar height.
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                navigationBarBottom
            )
            insets
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDefaultDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.close_button)
            // Clearing the title leaves just the close icon in the toolbar.
            title = null
        }
    }

    private fun observeUserType() {
        // Logged-out users get the create-account section without querying the user type.
        if (termiusStorage.isLoggedIn()) {
            // ProTrial and Starter see upgrade. Pro sees upgrade only when its subscription period
            // is upgradeable; otherwise an error is logged and the screen closes. Any other type
            // gets create account.
            onboardingController.getUserType().observe(this) { userType ->
                when (userType) {
                    is UserType.ProTrial -> showUpgradeSection()
                    is UserType.Pro -> {
                        if (SubscriptionUtils.isUpgradeable(userType.subscriptionPeriod)) {
                            showUpgradeSection()
                        } else {
                            ErrorLogger.logError("It is not defined to show this screen for premium account.")
                            finish()
                        }
                    }
                    is UserType.Starter -> showUpgradeSection()
                    else -> showCreateAccountSection()
                }
            }
        } else {
            showCreateAccountSection()
        }
    }

    private suspend fun bindOnboardingItem() {
        val inflater = LayoutInflater.from(this)
        // Inflated without a parent and attached manually below, so the container owns the view.
        itemBinding = OnboardingItemBinding.inflate(inflater, null, false)
        // Local copy of the nullable property so the rest of the method can use it without null
        // checks.
        val currentItemBinding = itemBinding ?: return

        binding.onboardingItemContainer.addView(currentItemBinding.root)

        // Suspending lookup that selects the title, description, image and end-of-trial source for
        // this source id.
        val onboardingData = onboardingDataSource.getOnboardingData(pendingSourceId)

        currentItemBinding.title.apply { text = getString(onboardingData.titleRes) }

        currentItemBinding.description.apply { text = getString(onboardingData.descriptionRes) }

        // When isImageAttribute is true, imageRes is a theme attribute resolved through the image
        // view's context into a drawable id; otherwise it is already a drawable id.
        val imageRes = if (onboardingData.isImageAttribute) {
            ThemeResolver.resolveResourceId(currentItemBinding.image.context, onboardingData.imageRes)
        } else {
            onboardingData.imageRes
        }
        currentItemBinding.image.setActualImageResource(imageRes)
        currentItemBinding.arrowIcon.setImageResource(R.drawable.ic_right_arrow_premium_feature_list)

        // Users with pro mode active see the premium features list; everyone else gets the
        // end-of-trial screen tagged with this item's source.
        currentItemBinding.featureLayout.setOnClickListener { view ->
            if (termiusStorage.isProModeActive()) {
                TermiusPremiumFeaturesListActivity.start(this@OnboardingActivity)
            } else {
                openEndOfTrial(onboardingData.endOfTrialSource)
            }
        }
    }

    private fun setupClickListeners() {
        binding.createAccountButton.setOnClickListener { view ->
            openLoginFlow()
            // The caller receives RESULT_OK right after the login flow is launched, and the
            // activity then finishes.
            setResult(RESULT_OK)
            finish()
        }

        binding.upgradeButton.setOnClickListener { view ->
            openEndOfTrialWithSource()
        }
    }

    private fun lockOrientationForPhone() {
        // Tablets keep orientation unspecified, while phones are held in portrait.
        requestedOrientation = if (resources.getBoolean(R.bool.isTablet)) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun openEndOfTrial(sourceId: AnalyticsEvents.EndOfTrialSource) {
        EndOfTrialActivity.start(
            this,
            EndOfTrialActivity.Mode.Onboarding,
            sourceId
        )
    }

    private fun openLoginFlow() {
        // The login screen gets the registration action and arguments carrying pendingSourceId and
        // two true flags.
        loginLauncher.launch(
            Intent(this, LoginActivity::class.java).apply {
                action = "registrationFlowAction"
                putExtras(
                    LoginArgs.Builder(
                        pendingSourceId,
                        true,
                        true
                    ).build().toBundle()
                )
            }
        )

        // Registration start is tracked after the launch request.
        sessionManager.trackRegistrationStarted()
    }

    private fun onLoginResult(resultCode: Int) {
        // RESULT_OK stores the trial flag and finishes, RESULT_FIRST_USER just finishes, and code
        // 2 marks the account deactivated first. Any other code, such as RESULT_CANCELED, leaves
        // the screen open.
        when (resultCode) {
            RESULT_OK -> {
                insensitiveKeyValueRepository.edit {
                    putBoolean("key_3.0.0v_trial_gifted", true)
                }
                finish()
            }

            RESULT_FIRST_USER -> finish()
            2 -> {
                termiusStorage.setAccountDeactivated(true)
                finish()
            }
        }
    }

    private fun openEndOfTrialWithSource() {
        // The source id is mapped to an end-of-trial source, and then the caller receives
        // RESULT_OK before this screen closes.
        val endOfTrialSourceId = onboardingDataSource.getEndOfTrialSource(pendingSourceId)
        openEndOfTrial(endOfTrialSourceId)
        setResult(RESULT_OK)
        finish()
    }

    private fun updateTrialState() {
        val userIsLoggedIn = termiusStorage.isLoggedIn()
        // The trial type is derived from the same source id, and both events are sent with
        // identical arguments.
        val trialType = sessionManager.getTrialType(pendingSourceId)
        sessionManager.trackOnboardingOpened(trialType, userIsLoggedIn)
        sessionManager.trackOnboardingViewed(trialType, userIsLoggedIn)
    }

    private fun showCreateAccountSection() {
        // Each show method hides the other section first, so only one section is visible at a
        // time.
        setUpgradeSectionVisible(false)
        setCreateAccountVisible(true)
    }

    private fun showUpgradeSection() {
        setCreateAccountVisible(false)
        setUpgradeSectionVisible(true)
    }

    private fun setCreateAccountVisible(visible: Boolean) {
        binding.createAccountSectionLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setUpgradeSectionVisible(visible: Boolean) {
        binding.upgradeSectionLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun startOnboarding() {
        // Toolbar and listeners are set first, then the suspending item binding; section
        // visibility and analytics follow only after the item content has loaded.
        repeatOnStarted {
            setupToolbar()
            setupClickListeners()
            bindOnboardingItem()
            observeUserType()
            updateTrialState()
        }
    }

}
