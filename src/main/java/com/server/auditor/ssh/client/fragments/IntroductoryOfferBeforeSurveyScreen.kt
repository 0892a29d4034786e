/*
 * Shows a screen whose presenter is built from the `allowBackNavigation` navigation argument, and
 * carries out the presenter's commands. `showDataChanged` pops the back stack, `showNetworkError`
 * moves on to the survey screen, and `refreshList` wires the continue button to the presenter.
 * Back presses are also routed to the presenter. The binding lives only between `onCreateView` and
 * `onDestroyView`.
 */
package com.server.auditor.ssh.client.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.contracts.ItemListView
import com.server.auditor.ssh.client.presenters.IntroductoryOfferBeforeSurveyPresenter
import databinding.IntroductoryOfferBeforeSurveyScreenBinding
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.talmelio.ui.IntroductoryOfferBeforeSurveyScreenArgs
import app.talmelio.ui.IntroductoryOfferDirections
import androidx.navigation.fragment.findNavController

class IntroductoryOfferBeforeSurveyScreen : MvpAppCompatFragment(),
    ItemListView {

    private var binding: IntroductoryOfferBeforeSurveyScreenBinding? = null
    /**
     * Throws when read before `onCreateView` or after `onDestroyView`. So `setupViews` and the
     * insets setup must only run while the view exists.
     */
    private val viewBinding: IntroductoryOfferBeforeSurveyScreenBinding
        get() = binding ?: throw IllegalStateException()

    private val navArgs: IntroductoryOfferBeforeSurveyScreenArgs by navArgs()
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * `navArgs` is read only when the presenter is first created, so the argument must be present
     * in the fragment's arguments by then.
     */
    private val presenter by moxyPresenter {
        IntroductoryOfferBeforeSurveyPresenter(navArgs.allowBackNavigation)
    }

    override fun showDataChanged() {
        repeatOnStarted {
            findNavController().popBackStack()
        }
    }

    override fun showNetworkError() {
        repeatOnStarted {
            // The network-error command leads forward to the survey screen; no error message is
            // shown here.
            findNavController().navigate(IntroductoryOfferDirections.toIntroductoryOfferSurveyScreen())
        }
    }

    override fun refreshList() {
        repeatOnStarted {
            // The continue button gets its click listener only when the presenter asks for a
            // refresh. Until then, taps do nothing.
            setupViews()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = IntroductoryOfferBeforeSurveyScreenBinding.inflate(inflater, container, false)
        applyInsetsListener()
        return viewBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as owner and enabled, so back presses reach the presenter
        // instead of the default pop. Removed again in `onDetach`.
        onBackPressedCallback = requireActivity()
            .onBackPressedDispatcher
            .addCallback(owner = this) {
                presenter.onBackPressed()
            }
            .apply { isEnabled = true }
    }

    override fun onDetach() {
        onBackPressedCallback.remove()
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun applyInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { viewToApply, insets ->
            // Top padding and bottom padding come from two different inset types
            viewToApply.updatePadding(
                top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            )
            // Insets are passed on as received, so child views still get them.
            insets
        }
    }

    private fun setupViews() {
        viewBinding.continueButton.setOnClickListener {
            presenter.onContinueClicked()
        }
    }
}
