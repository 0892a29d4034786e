/*
 * Reuses the trial message layout to confirm the deactivation. The title depends on the target
 * action in the arguments, Continue goes to the presenter, and hideSelectionMode finishes the
 * activity. The close button is hidden, so Continue is the only way out on screen.
 */
package com.server.auditor.ssh.client.fragments.premium.trial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.SelectionView
import com.server.auditor.ssh.client.models.EndOfTeamTrialTargetAction
import com.server.auditor.ssh.client.presenters.premium.trial.ProSuccessfullyDeactivatedScreenPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** The ended team trial is closed: the plan the owner is on now; done closes the flow. */
class ProSuccessfullyDeactivatedScreen : MvpAppCompatFragment(), SelectionView {

    private val presenter by moxyPresenter { ProSuccessfullyDeactivatedScreenPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.trial_flow_message_screen, container, false)

    override fun showSelectionMode() {
        val view = requireView()
        // Read under endOfTeamTrialTargetAction, the key the promotion screen sets; the value is
        // null if that key is absent.
        val action = requireArguments().getParcelable<EndOfTeamTrialTargetAction>("endOfTeamTrialTargetAction")
        // Only DowngradeToProPlan gives the Pro title. Any other value, null included, gives the
        // starter title.
        view.findViewById<TextView>(R.id.title).setText(
            if (action == EndOfTeamTrialTargetAction.DowngradeToProPlan) R.string.team_trial_deactivated_pro_title
            else R.string.team_trial_deactivated_starter_title
        )
        view.findViewById<TextView>(R.id.primary_button).apply {
            setText(R.string.continue_button)
            // The finish comes back from the presenter through hideSelectionMode, not from this
            // listener.
            setOnClickListener { presenter.onDeactivateClicked() }
        }
        view.findViewById<View>(R.id.close_button).isVisible = false
    }

    override fun hideSelectionMode() {
        requireActivity().finish()
    }
}
