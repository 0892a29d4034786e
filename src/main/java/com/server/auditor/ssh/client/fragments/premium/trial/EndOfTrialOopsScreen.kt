/*
 * Fills the shared trial message layout with the failure text and sends the primary and close
 * buttons to the presenter. The presenter answers with openPlans, which pops back to the
 * end-of-trial destination, or closeScreen, which finishes the activity. showContent uses
 * requireView, so the presenter must call it while the view exists.
 */
package com.server.auditor.ssh.client.fragments.premium.trial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.trials.EndOfTrialOopsScreenView
import com.server.auditor.ssh.client.presenters.premium.trial.EndOfTrialOopsScreenPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** A trial request failed: the user goes back to the plans or closes the flow. */
class EndOfTrialOopsScreen : MvpAppCompatFragment(), EndOfTrialOopsScreenView {

    private val presenter by moxyPresenter { EndOfTrialOopsScreenPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.trial_flow_message_screen, container, false)

    override fun showContent() {
        val view = requireView()
        // The ids belong to the shared trial_flow_message_screen layout, which each trial screen
        // fills with its own texts.
        view.findViewById<TextView>(R.id.title).setText(R.string.end_of_trial_oops_title)
        view.findViewById<TextView>(R.id.description).setText(R.string.end_of_trial_oops_description)
        view.findViewById<TextView>(R.id.primary_button).apply {
            setText(R.string.end_of_trial_oops_back_to_plans)
            setOnClickListener { presenter.onContinueClicked() }
        }
        view.findViewById<View>(R.id.close_button).setOnClickListener { presenter.onCloseClicked() }
    }

    /** Back to the end-of-trial screen with the plans. */
    override fun openPlans() {
        // Passing false keeps endOfTrialScreen on top rather than popping it too. If that
        // destination is not on the back stack, popBackStack returns false and nothing moves.
        findNavController().popBackStack(R.id.endOfTrialScreen, false)
    }

    override fun closeScreen() {
        requireActivity().finish()
    }
}
