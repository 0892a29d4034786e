/*
 * A fragment that shows team deactivation progress and hands back presses, animation completion
 * and retry results to a presenter built from the navigation argument's target action. The
 * presenter drives the screen through the view methods. onDeactivationStarted sets the title and
 * starts watching both the progress view and the back stack entry's saved state. completeProgress
 * fills the bar, and the bar's callback reports completion back. Two navigation methods lead on to
 * the oops screen or the fully deactivated screen.
 */
package com.server.auditor.ssh.client.fragments.team

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.teamtrial.EndOfTeamTrialView
import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction
import com.server.auditor.ssh.client.presenters.team.TeamDeactivationProgressScreenPresenter
import app.ui.binding.FragmentProTrialExtensionBinding
import app.lifecycle.repeatOnStarted
import insets.InsetsListener
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.TeamDeactivationProgressViewModel

class TeamDeactivationProgressScreen : MvpAppCompatFragment(), EndOfTeamTrialView {

    private var binding: FragmentProTrialExtensionBinding? = null

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private val viewModel: TeamDeactivationProgressViewModel by navArgs()
    /**
     * The presenter is built lazily from navArgs, so it needs the target action argument to be
     * present when it is first used.
     */
    private val presenter: TeamDeactivationProgressScreenPresenter by moxyPresenter {
        TeamDeactivationProgressScreenPresenter(viewModel.endOfTeamTrialTargetAction)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as the lifecycle owner, so back presses go to the
        // presenter instead of the default pop. The callback is added in onAttach and removed in
        // onDetach to keep the two calls paired.
        onBackPressedCallback =
            requireActivity().onBackPressedDispatcher.addCallback(this) {
                presenter.onBackPressed()
            }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val viewBinding = FragmentProTrialExtensionBinding.inflate(inflater, container, false)
        binding = viewBinding
        applyWindowInsets()
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here means any later requireBinding call throws
        // IllegalStateException instead of touching a destroyed view.
        binding = null
    }

    override fun onDetach() {
        onBackPressedCallback.remove()
        super.onDetach()
    }

    override fun navigateToTrialOops() {
        // Each call from the presenter is wrapped in repeatOnStarted before it touches navigation
        // or views.
        repeatOnStarted {
            findNavController().navigate(
                TeamDeactivationProgressScreenDirections.actionTeamDeactivationProgressScreenToEndOfTrialOopsScreen()
            )
        }
    }

    override fun onDeactivationStarted() {
        repeatOnStarted {
            showTitle()
            observeProgress()
            observeRetryResult()
        }
    }

    override fun completeProgress() {
        repeatOnStarted {
            requireBinding().progressView.setProgress(1f)
        }
    }

    override fun navigateToTargetAction(teamTrialTargetAction: EndOfTeamTrialTargetAction) {
        repeatOnStarted {
            findNavController().navigate(
                TeamDeactivationProgressScreenDirections.actionTeamDeactivationProgressScreenToFullyDeactivatedScreen(
                    teamTrialTargetAction
                )
            )
        }
    }

    private fun requireBinding(): FragmentProTrialExtensionBinding =
        binding ?: throw IllegalStateException()

    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(
            requireBinding().root,
            InsetsListener(WindowInsetsCompat.Type.systemBars(), WindowInsetsCompat.Type.ime())
        )
    }

    private fun observeProgress() {
        // Only an exact value of 1f counts as finished. The callback is cleared before the
        // presenter is told, so completion is reported once.
        requireBinding().progressView.setCallback {
            // Notify the presenter once the progress animation has finished
            if (it == 1f) {
                requireBinding().progressView.setCallback(null)
                presenter.onProgressAnimationCompleted()
            }
        }
    }

    private fun observeRetryResult() {
        listenForRetryLastRequestResult()
    }

    private fun listenForRetryLastRequestResult() {
        findNavController().currentBackStackEntry?.apply {
            // The screen that returns a retry result must use this same key. Removing the entry
            // after handling it keeps the same result from triggering a second retry.
            savedStateHandle.getLiveData<Any?>("retryLastRequestResultKey")
                .observe(viewLifecycleOwner) {
                    presenter.onRetryLastRequest()
                    savedStateHandle.remove<Any?>("retryLastRequestResultKey")
                }
        }
    }

    private fun showTitle() {
        requireBinding().titleTextView.text = getString(R.string.team_deactivation_progress_title)
    }

    companion object
}
