/*
 * Runs the introductory-offer survey screen as a Moxy fragment whose presenter drives the whole UI
 * through the view-interface callbacks. Those callbacks navigate to other screens, show or dismiss
 * a processing dialog, finish the activity with a result, and set the maximum and progress of
 * three progress bars. Survey answers arrive as LiveData values on the saved-state handle of the
 * survey flow's back-stack entry, and the fragment passes each one to the presenter. Retry signals
 * from the error screens arrive on this screen's own back-stack entry. The binding exists only
 * between onCreateView and onDestroyView, so any binding access outside that window throws.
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
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGrantedView
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurvey
import com.server.auditor.ssh.client.presenters.IntroductoryOfferSurveyScreenPresenter
import app.lifecycle.repeatOnCreated
import app.lifecycle.repeatOnStarted
import com.server.auditor.ssh.client.fragments.IntroductoryOfferSurveyBinding
import dialogs.DialogBuilder
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class IntroductoryOfferSurveyScreen : MvpAppCompatFragment(), IntroductoryOfferGrantedView {

    /**
     * Set to null in onDestroyView so the fragment holds no views after they are destroyed;
     * requireBinding throws IllegalStateException while it is null.
     */
    private var binding: IntroductoryOfferSurveyBinding? = null
    private val requireBinding: IntroductoryOfferSurveyBinding
        get() = binding ?: throw IllegalStateException()
    /**
     * Assigned in onAttach and removed in onDetach; reading it before onAttach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private val presenter by moxyPresenter { IntroductoryOfferSurveyScreenPresenter() }

    /**
     * Created lazily with requireContext, so the first access must happen while the fragment is
     * attached. The same instance is reused, which is why show and dismiss both check isShowing.
     */
    private val processingDialog by lazy {
        DialogBuilder(requireContext())
            .setMessage(R.string.processing_continuation_title)
            .create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so while the callback is enabled a
        // back press goes to presenter.onSurveyClosed instead of the default back navigation.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onSurveyClosed()
        }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = IntroductoryOfferSurveyBinding.inflate(inflater, container, false)
        // The listener is installed before the root is returned, so the first insets dispatched
        // when the view attaches are already handled.
        bindInsets()
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        // Removed before super.onDetach, so back presses stop reaching the presenter once the
        // fragment is detached.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    private fun bindInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.root, ::applyInsetsPadding)
    }

    // Pads the root view with the top and bottom window insets, keeping the side padding.
    private fun applyInsetsPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val insetsTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val insetsBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        view.setPadding(view.paddingLeft, insetsTop, view.paddingRight, insetsBottom)
        // Returns the same insets object, so child views receive them too.
        return insets
    }

    override fun showSkip() {
        repeatOnStarted {
            findNavController().navigateUp()
        }
    }

    override fun showIntro() {
        repeatOnCreated {
            // Both observers use viewLifecycleOwner, so this only works while the fragment has a
            // view.
            observeSurveyResults()
            observeRetryResults()
        }
    }

    override fun showOfferGranted(introductoryOfferGranted: IntroductoryOfferGranted) {
        repeatOnStarted {
            findNavController().navigate(
                IntroductoryOfferSurveyScreenDirections.actionToCongratulationsScreen(
                    introductoryOfferGranted
                )
            )
        }
    }

    override fun showNextStage() {
        repeatOnStarted {
            // The guard avoids calling show on a dialog that is already visible when the callback
            // fires more than once.
            if (!processingDialog.isShowing) processingDialog.show()
        }
    }

    override fun showSurveyComplete() {
        repeatOnStarted {
            findNavController().navigate(
                IntroductoryOfferSurveyScreenDirections.actionToStudentsScreen()
            )
        }
    }

    override fun showBack() {
        repeatOnStarted {
            // If the dialog was never shown, reading isShowing builds it through the lazy
            // initializer just to find it not showing.
            if (processingDialog.isShowing) processingDialog.dismiss()
        }
    }

    override fun hideKeyboard() {
        repeatOnStarted {
            with(requireActivity()) {
                // The activity gets result code 103 and then finishes.
                setResult(103)
                finish()
            }
        }
    }

    override fun finishSurvey() {
        repeatOnCreated {
            findNavController().navigate(
                IntroductoryOfferSurveyScreenDirections.actionToUnavailableScreen()
            )
        }
    }

    override fun hideLoading() {
        repeatOnCreated {
            findNavController().navigate(
                IntroductoryOfferSurveyScreenDirections.actionToNetworkErrorScreen()
            )
        }
    }

    private fun observeSurveyResults() {
        // Uses the NavController attached to surveyContainerView, not this fragment's own
        // controller. getBackStackEntry throws IllegalArgumentException when
        // introductory_offer_survey_flow is not on that controller's back stack.
        val navController = Navigation.findNavController(requireBinding.surveyContainerView)
        navController.getBackStackEntry(R.id.introductory_offer_survey_flow)
            .savedStateHandle.let { handle ->
                handle.getLiveData<IntroductoryOfferSurvey.AppUsageType>("APP_USAGE_SURVEY_SCREEN_RESULT_KEY")
                    .observe(viewLifecycleOwner) { screenResult ->
                        presenter.selectAppUsageType(screenResult)
                    }
                // LiveData delivers its current value on observe, so an answer already stored
                // under a key is passed to the presenter again whenever these observers are
                // registered.
                handle.getLiveData<IntroductoryOfferSurvey.ManageDevices>("MANAGE_DEVICES_SURVEY_SCREEN_RESULT_KEY")
                    .observe(viewLifecycleOwner) { screenResult ->
                        presenter.selectManageDevices(screenResult)
                    }
                handle.getLiveData<IntroductoryOfferSurvey.NeededTools>("NEEDED_TOOLS_SURVEY_SCREEN_RESULT_KEY")
                    .observe(viewLifecycleOwner) { screenResult ->
                        presenter.selectNeededTools(screenResult)
                    }
            }
    }

    private fun observeRetryResults() {
        observeNetworkErrorRetry()
        observeUnavailableRetry()
    }

    private fun observeNetworkErrorRetry() {
        // When currentBackStackEntry is null, no retry observer is registered.
        findNavController().currentBackStackEntry?.savedStateHandle?.apply {
            getLiveData<Any>("INTRODUCTORY_OFFER_NETWORK_ERROR_SCREEN_RETRY_RESULT_KEY")
                .observe(viewLifecycleOwner) {
                    presenter.retryOfferCheck()
                    // Removing the key stops a stored retry value from being delivered again on a
                    // later observe, which would call retryOfferCheck a second time.
                    remove<Any>("INTRODUCTORY_OFFER_NETWORK_ERROR_SCREEN_RETRY_RESULT_KEY")
                }
        }
    }

    private fun observeUnavailableRetry() {
        findNavController().currentBackStackEntry?.savedStateHandle?.apply {
            getLiveData<Any>("INTRODUCTORY_OFFER_SERVICE_UNAVAILABLE_SCREEN_RETRY_RESULT_KEY")
                .observe(viewLifecycleOwner) {
                    presenter.retryOfferCheck()
                    remove<Any>("INTRODUCTORY_OFFER_SERVICE_UNAVAILABLE_SCREEN_RETRY_RESULT_KEY")
                }
        }
    }

    /**
     * Sets only the maximum of progressOne; setSelectedOption sets its progress. For example, max
     * 3 with progress 1 fills one third of the bar.
     */
    override fun setStageProgress(stagesNumber: Int) {
        repeatOnStarted {
            requireBinding.progressOne.max = stagesNumber
        }
    }

    /**
     * Pairs with setMaxStage, which sets the progress of progressTwo.
     */
    override fun setAnswerCount(stagesNumber: Int) {
        repeatOnStarted {
            requireBinding.progressTwo.max = stagesNumber
        }
    }

    /**
     * Pairs with showStageNumber, which sets the progress of progressThree.
     */
    override fun setStageTitle(stagesNumber: Int) {
        repeatOnStarted {
            requireBinding.progressThree.max = stagesNumber
        }
    }

    override fun setSelectedOption(stageNumber: Int) {
        repeatOnStarted {
            // ProgressBar clamps the value to its range, so with max 3, a stage number of 5 shows
            // as full; the true argument animates the change.
            requireBinding.progressOne.setProgress(stageNumber, true)
        }
    }

    override fun setMaxStage(stagesNumber: Int) {
        repeatOnStarted {
            requireBinding.progressTwo.setProgress(stagesNumber, true)
        }
    }

    override fun showStageNumber(stagesNumber: Int) {
        repeatOnStarted {
            requireBinding.progressThree.setProgress(stagesNumber, true)
        }
    }

}
