/*
 * Shows a progress screen while a team trial is set up, and carries out the presenter's commands:
 * fill the bar, navigate, show a toast or close the activity. The navigation arguments and a
 * default team name go into the presenter when it is built. Back presses go to the presenter
 * through a callback added in onAttach and removed in onDetach. A retry result that another screen
 * posts under a saved-state key starts a retry. The progress view's callback reports back to the
 * presenter once the bar is full.
 */
package com.server.auditor.ssh.client.fragments.trials

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.trials.EndOfTrialCreateTeamTrialProgressContract
import com.server.auditor.ssh.client.presenters.trials.EndOfTrialCreateTeamTrialProgressScreenPresenter
import app.ui.binding.FragmentProTrialExtensionBinding
import insets.InsetsListener
import app.lifecycle.repeatOnCreated
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.EndOfTrialCreateTeamTrialProgressScreenArgs
import androidx.navigation.fragment.NavHostFragment
import java.util.Calendar

class EndOfTrialCreateTeamTrialProgressScreen : MvpAppCompatFragment(),
    EndOfTrialCreateTeamTrialProgressContract {

    companion object

    private val invitationViewModel: EndOfTrialCreateTeamTrialProgressScreenArgs by navArgs()

    /**
     * The presenter is built only once it is first needed. The invites argument is copied into a
     * List for its constructor.
     */
    private val presenter by moxyPresenter {
        EndOfTrialCreateTeamTrialProgressScreenPresenter(
            getString(R.string.end_of_trial_create_team_trial_default_team_name),
            invitationViewModel.invites.toList(),
            invitationViewModel.licenseTypeId,
            invitationViewModel.productId
        )
    }

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private var _binding: FragmentProTrialExtensionBinding? = null

    /**
     * This throws if it is read before onCreateView or after onDestroyView.
     */
    private val binding: FragmentProTrialExtensionBinding
        get() = _binding ?: throw IllegalStateException()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The callback is enabled, so a system back press does not pop this screen on its own. The
        // presenter decides what back does.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackPressed()
        }
        onBackPressedCallback.isEnabled = true
    }

    /**
     * The view that super returns is discarded. run turns the result into the inflated binding's
     * root, so that root is what this method returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = super.onCreateView(inflater, container, savedInstanceState).also {
        _binding = FragmentProTrialExtensionBinding.inflate(inflater, container, false)

        applyWindowInsets()
    }.run { binding.root }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so it does not keep views alive after they are destroyed.
        _binding = null
    }

    override fun onDetach() {
        onBackPressedCallback.remove()

        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there is no current back stack entry, no retry observer is installed.
        val navBackStackEntry = NavHostFragment.findNavController(this).currentBackStackEntry ?: return
        navBackStackEntry.savedStateHandle
            .getLiveData<Any>("retryLastRequestResultKey")
            .observe(viewLifecycleOwner) {
                presenter.onRetryRequested()
                // LiveData hands its last value to each new observer. Removing the key stops one
                // retry result from starting a retry again when a recreated view observes it.
                navBackStackEntry.savedStateHandle.remove<Any>("retryLastRequestResultKey")
            }
    }

    override fun completeProgress() {
        repeatOnCreated {
            binding.progressView.progress = 1f
        }
    }

    override fun navigateToTrialStarted(grantedUntilCalendar: Calendar) {
        repeatOnCreated {
            val directions = EndOfTrialCreateTeamTrialProgressScreenDirections
                .toTrialStarted(grantedUntilCalendar)
            NavHostFragment.findNavController(this@EndOfTrialCreateTeamTrialProgressScreen).navigate(directions)
        }
    }

    override fun showOopsScreen() {
        repeatOnCreated {
            val directions = EndOfTrialCreateTeamTrialProgressScreenDirections.toOops()
            NavHostFragment.findNavController(this@EndOfTrialCreateTeamTrialProgressScreen).navigate(directions)
        }
    }

    override fun onProgressStarted() {
        repeatOnCreated {
            binding.title.setText(R.string.processing_continuation_title)

            // The callback fires on each progress change. Only at exactly 1f does it detach
            // itself, so onProgressCompleted runs once for each time it is installed.
            binding.progressView.callback = { p ->
                if (p == 1f) {
                    binding.progressView.callback = null
                    presenter.onProgressCompleted()
                }
            }
        }
    }

    override fun showInviteFailed(message: String) {
        repeatOnCreated {
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        }
    }

    override fun finishHost() {
        repeatOnCreated {
            requireActivity().finish()
        }
    }

    /**
     * The listener gets both the system-bar and IME inset types for the root view.
     */
    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root,
            InsetsListener(WindowInsetsCompat.Type.systemBars(), WindowInsetsCompat.Type.ime())
        )
    }
}
