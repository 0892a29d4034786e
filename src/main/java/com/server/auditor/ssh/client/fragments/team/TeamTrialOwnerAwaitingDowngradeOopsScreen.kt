/*
 * Fills the shared message layout when closing the team failed and answers the waiting screen
 * beneath it on the back stack. showOops builds the screen; the retry button reports to the
 * presenter, the close button finishes the activity through onDowngraded, and close posts
 * RETRY_RESULT and pops this screen.
 */
package com.server.auditor.ssh.client.fragments.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.TeamTrialOwnerAwaitingDowngradeOopsView
import com.server.auditor.ssh.client.presenters.team.TeamTrialOwnerAwaitingDowngradeOopsPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The team of an owner awaiting the downgrade could not be closed: try again goes back to the
 * waiting screen, which closes it again; close leaves the team as it is for now.
 */
class TeamTrialOwnerAwaitingDowngradeOopsScreen : MvpAppCompatFragment(), TeamTrialOwnerAwaitingDowngradeOopsView {

    private val presenter by moxyPresenter { TeamTrialOwnerAwaitingDowngradeOopsPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.trial_flow_message_screen, container, false)

    override fun showOops() {
        val view = requireView()
        view.findViewById<TextView>(R.id.title).setText(R.string.end_of_trial_oops_title)
        showInfo()
        view.findViewById<TextView>(R.id.primary_button).apply {
            setText(R.string.team_trial_owner_awaiting_downgrade_retry)
            setOnClickListener { presenter.closeDowngradeOops() }
        }
        view.findViewById<View>(R.id.close_button).setOnClickListener { onDowngraded() }
    }

    override fun showInfo() {
        requireView().findViewById<TextView>(R.id.description).setText(R.string.team_trial_owner_awaiting_downgrade_guide)
    }

    /**
     * Errors show the same guide text as the normal state.
     */
    override fun showDowngradeError() = showInfo()

    override fun onDowngraded() {
        requireActivity().finish()
    }

    /** Back to the waiting screen, which tries again. */
    override fun close() {
        // The waiting screen's listener is bound to its lifecycle, so the result reaches it once
        // that screen is started again after the pop.
        parentFragmentManager.setFragmentResult(RETRY_RESULT, Bundle.EMPTY)
        parentFragmentManager.popBackStack()
    }

    companion object {
        /**
         * Public so the waiting screen registers its listener under the same key.
         */
        const val RETRY_RESULT = "teamTrialOwnerAwaitingDowngradeRetry"
    }
}
