/*
 * Shows the onboarding carousel as a fragment that renders whatever the presenter sends through
 * the WelcomeScreenView interface. The Moxy delegate gets its presenter from PresenterFactory. The
 * presenter then supplies the slides, selects pages, sets the button label and decides when to go
 * to the sign-up chooser or finish the activity. User input goes back to the presenter: page
 * changes call selectStep, the next button calls goNext, swipes on the pager's inner child call
 * completeIfLast, and back presses call goBack. The binding exists only from onCreateView to
 * onDestroyView, so reading requireBinding outside that window throws.
 */
package com.server.auditor.ssh.client.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.adapters.pagers.WelcomeCarouselAdapter
import com.server.auditor.ssh.client.contracts.account.WelcomeScreenView
import com.server.auditor.ssh.client.presenters.account.WelcomeScreenPresenter
import databinding.WelcomeScreenBinding
import kotlin.sequences.firstOrNull
import extensions.smoothScrollTo
import gestures.SwipeTouchListener
import kotlin.math.abs
import app.lifecycle.repeatOnCreated
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate

class WelcomeScreen : MvpAppCompatFragment(), WelcomeScreenView {

    /**
     * Lazy because requireContext throws before the fragment is attached. The first use is in
     * showItems, when a context exists.
     */
    private val carouselView by lazy { WelcomeCarouselView(requireContext()) }

    private var binding: WelcomeScreenBinding? = null

    /**
     * Throws instead of returning null, so view callbacks that run while no view exists fail at
     * once.
     */
    private val requireBinding: WelcomeScreenBinding
        get() = binding ?: throw IllegalStateException()

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private val presenterProvider: () -> WelcomeScreenPresenter = PresenterFactory()

    private val presenterDelegate = MoxyKtxDelegate(
        mvpDelegate,
        "${WelcomeScreenPresenter::class.java.name}.presenter",
        presenterProvider
    )
    private val presenter by presenterDelegate

    /**
     * An inner class so onSwipe can reach the fragment's presenter. super.onSwipe runs first, then
     * the presenter checks whether to complete.
     */
    inner class WelcomeCarouselView(context: Context) : SwipeTouchListener(context) {
        override fun onSwipe() {
            super.onSwipe()
            presenter.completeIfLast()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return WelcomeScreenBinding
            .inflate(inflater, container, false)
            .apply {
                // The binding must be stored before applyWindowInsets, because that method reads
                // it through requireBinding.
                binding = this
                applyWindowInsets()
            }
            .root
    }

    private fun applyWindowInsets() {
        // Pads the root by the status bar height at the top and the navigation bar height at the
        // bottom. Returning the insets unchanged lets child views receive them too.
        ViewCompat.setOnApplyWindowInsetsListener(
            requireBinding.root
        ) { v: View, insets: WindowInsetsCompat ->
            val innerPadding = insets.getInsets(
                WindowInsetsCompat.Type.statusBars()
            )
            val bottomPadding = insets.getInsets(
                WindowInsetsCompat.Type.navigationBars()
            )
            v.updatePadding(
                top = innerPadding.top,
                bottom = bottomPadding.bottom
            )
            insets
        }
    }

    companion object {
        private const val hiddenVisibility = View.GONE
    }

    /**
     * When checked is true, the pager animates to the position over 400 ms. When it is false, the
     * pager jumps there without animation.
     */
    override fun setItemChecked(position: Int, checked: Boolean) {
        repeatOnStarted {
            requireBinding.welcomeCarouselPager.run {
                if (checked) {
                    smoothScrollTo(position, 400L)
                } else {
                    setCurrentItem(position, false)
                }
            }
        }
    }

    override fun showItems(slides: List<Int>) {
        repeatOnStarted {
            // The adapter is set before TabLayoutMediator.attach, which requires the pager to
            // already have an adapter.
            val carouselAdapter = WelcomeCarouselAdapter(slides)
            requireBinding.welcomeCarouselPager.adapter = carouselAdapter

            // The true argument makes the tabs rebuild whenever the adapter's data changes.
            TabLayoutMediator(requireBinding.tabLayout, requireBinding.welcomeCarouselPager, true) { tab, position ->
                updateTab(tab, position)
            }.attach()

            // ViewPager2's first child is its internal RecyclerView, so touches on the pages reach
            // carouselView.
            val recyclerView: View? = requireBinding.welcomeCarouselPager
                .children
                .let { it.firstOrNull() } as View?
            recyclerView?.setOnTouchListener(carouselView)

            requireBinding.welcomeCarouselPager.setPageTransformer { page, position ->
                applyPageAlpha(page, position)
            }

            // Selections from user swipes and from setItemChecked are both reported to the
            // presenter as page indexes.
            requireBinding.welcomeCarouselPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    presenter.selectStep(position)
                }
            })
        }
    }

    override fun initView() {
        repeatOnStarted {
            setNextClickListener()
            observeRewindFlag()
        }
    }

    private fun setNextClickListener() {
        requireBinding.nextButton.setOnClickListener {
            onNextClicked(it)
        }
    }

    private fun onNextClicked(view: View) {
        presenter.goNext()
    }

    /**
     * Reads a one-shot flag from this back stack entry's saved state, where another destination
     * can set it. If the key is absent, the default of false is emitted, so the presenter always
     * receives a value. After the value is forwarded, the key is removed so it is not delivered
     * again when observed later.
     */
    private fun observeRewindFlag() {
        findNavController().run {
            val currentEntry = currentBackStackEntry

            currentEntry?.savedStateHandle?.also {
                val rewindToFirstSlide = it.getLiveData(
                    "rewindToFirstSlideKey",
                    false
                )

                rewindToFirstSlide.observe(viewLifecycleOwner) {
                    presenter.notifyFirstRun(it)

                    findNavController().run {
                        val backStackEntry = currentBackStackEntry

                        backStackEntry?.savedStateHandle?.let {
                            it.remove<Boolean>("rewindToFirstSlideKey")
                        }
                    }
                }
            }
        }
    }

    /**
     * SetupYourVault and Next both show the "next" label, and only GetStarted differs. The icon is
     * cleared in every case.
     */
    override fun showSignInChoice(buttonType: WelcomeScreenPresenter.WelcomeStep) {
        repeatOnStarted {
            requireBinding.nextButton.text = when (buttonType) {
                WelcomeScreenPresenter.WelcomeStep.SetupYourVault -> getString(R.string.next)
                WelcomeScreenPresenter.WelcomeStep.GetStarted -> getString(R.string.get_started)
                WelcomeScreenPresenter.WelcomeStep.Next -> getString(R.string.next)
            }

            requireBinding.nextButton.icon = null
        }
    }

    private fun updateTab(tab: TabLayout.Tab, position: Int) {
        // Only the tab for the first slide is hidden, so that slide has no indicator.
        if (position == 0) {
            with(tab.view) {
                visibility = hiddenVisibility
            }
        }
    }

    /**
     * position is the page's offset from the centre, in page widths. For example, 0.25 or -0.25
     * gives an alpha of 0.75, and at or beyond ±1 the page is fully transparent.
     */
    private fun applyPageAlpha(view: View, position: Float) {
        when {
            position <= -1f -> {
                view.alpha = 0.0f
            }
            position >= 1f -> {
                view.alpha = 0.0f
            }
            position == 0f -> {
                view.alpha = 1.0f
            }
            else -> {
                view.alpha = 1.0f - abs(position)
            }
        }
    }

    override fun setItemState(
        featureType: Int,
        needCreateTrialAccount: Boolean,
        needSyncKeysAndPasswords: Boolean,
    ) {
        // Navigates to the sign-up chooser screen and passes the three values as navigation
        // arguments.
        repeatOnCreated {
            this@WelcomeScreen
                .findNavController()
                .navigate(
                    WelcomeScreenDirections.actionWelcomeScreenToSignUpChooserScreen(
                        featureType,
                        needCreateTrialAccount,
                        needSyncKeysAndPasswords
                    )
                )
        }
    }

    override fun setBiometricEnabled(enabled: Boolean) {
        repeatOnStarted {
            with(requireBinding) {
                // INVISIBLE rather than GONE keeps the tab row's space in the layout, so the
                // content does not shift.
                tabLayout.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    override fun showWelcomeContent() {
        repeatOnStarted {
            // Sets result code 12 on the host activity before finishing it, so whoever receives
            // the result sees that code.
            activity?.setResult(12)
            activity?.finish()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is bound to this fragment's lifecycle, so it is active only while the
        // fragment is started. It is created disabled and then enabled, and while enabled it sends
        // back presses to presenter.goBack instead of the default handling.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            presenter.goBack()
        }
        onBackPressedCallback.isEnabled = true
    }

    override fun onDetach() {
        // Removes the callback explicitly when the fragment detaches.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is released before the binding is cleared, because afterwards the pager can
        // no longer be reached. This assumes showItems has set a WelcomeCarouselAdapter; a null
        // adapter makes the cast throw.
        with(requireBinding) {
            with(welcomeCarouselPager.adapter as WelcomeCarouselAdapter) {
                release()
            }
        }
        binding = null
    }
}
