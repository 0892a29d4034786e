/*
 * Shows a screen confirming that a team trial has started. It is a Moxy MVP fragment: its
 * presenter is built from the granted-until date in the navigation arguments and drives the view
 * through initView, playConfettiAnimation and closeFlow, whose work is wrapped in repeatOnCreated.
 * The view binding exists only between onCreateView and onDestroyView. System back presses are
 * sent to the presenter through a callback that lives from attach to detach.
 */
package com.server.auditor.ssh.client.fragments.trials

import app.lifecycle.repeatOnCreated
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.trials.TrialCompletionView
import com.server.auditor.ssh.client.presenters.trials.EndOfTrialTeamTrialStartedScreenPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import ng.EndOfTrialNavArgs
import app.ui.binding.EndOfTrialTeamTrialStartedBinding

class EndOfTrialTeamTrialStartedScreen: MvpAppCompatFragment(), TrialCompletionView {

    private var _binding: EndOfTrialTeamTrialStartedBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, when
     * _binding is null.
     */
    private val binding: EndOfTrialTeamTrialStartedBinding
        get() = _binding ?: throw IllegalStateException()

    private val navArgs: EndOfTrialNavArgs by navArgs()

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * The presenter reads navArgs when it is created, so the grantedUntilDate argument must be
     * present by then.
     */
    private val presenter by moxyPresenter {
        EndOfTrialTeamTrialStartedScreenPresenter(
            grantedUntilDate = navArgs.grantedUntilDate
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is tied to this fragment as lifecycle owner and is created disabled. It is
        // enabled right after, so back presses go to the presenter instead of the default back
        // handling.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            presenter.handleBackPressed()
        }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = EndOfTrialTeamTrialStartedBinding.inflate(inflater, container, false)
        applyWindowInsets()
        return binding.root
    }

    private fun applyWindowInsets(){
        // The root is padded only by the status-bar top inset, and the bottom container only by
        // the navigation-bar bottom inset.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, insets: WindowInsetsCompat ->
            applyTopInset(
                view = view,
                insets = insets
            )
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomContainer) { view: View, insets: WindowInsetsCompat ->
            applyBottomInset(
                view = view,
                insets = insets
            )
        }
    }

    private fun applyTopInset(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top

        // A status bar with top inset 24 gives the root a top padding of 24, and its other three
        // sides keep their current padding.
        view.setPadding(
            view.paddingLeft,
            top,
            view.paddingRight,
            view.paddingBottom
        )

        // Returning the insets unchanged leaves them unconsumed for other listeners.
        return insets
    }

    private fun applyBottomInset(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            bottom
        )

        return insets
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views after they are destroyed.
        _binding = null
    }

    override fun onDetach() {
        // Removing the callback here ends back-press routing once the fragment leaves the
        // activity.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    private fun setupButtonListener() = with(binding) {
        continueButton.setOnClickListener {
            presenter.onContinueButtonClick()
        }
    }

    private fun showSuccessTitle(teamsAmount: Int) = with(binding) {
        // teamsAmount fills the format argument of the title string.
        val title = getString(R.string.end_of_trial_team_trial_started_successfully_title, teamsAmount)
        this.title.text = title
    }

    override fun initView(teamsAmount: Int) {
        repeatOnCreated {
            showSuccessTitle(teamsAmount)
            setupButtonListener()
        }
    }

    override fun playConfettiAnimation() {
        repeatOnCreated {
            binding.confettiView.playAnimation()
        }
    }

    override fun closeFlow() {
        repeatOnCreated {
            // Finishes the whole activity rather than only leaving this screen.
            requireActivity().finish()
        }
    }
}
