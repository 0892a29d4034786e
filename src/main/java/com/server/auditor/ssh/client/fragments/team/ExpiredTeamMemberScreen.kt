/*
 * Fills the shared trial-flow message layout for a team member and is driven by its Moxy
 * presenter: showMessage builds the whole screen, showError sets the description, and showProgress
 * and hideProgress only toggle the close button.
 */
package com.server.auditor.ssh.client.fragments.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.SurveyMessageView
import com.server.auditor.ssh.client.presenters.team.ExpiredTeamMemberPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** The team's subscription has expired, told to a member: only its owner can renew it. */
class ExpiredTeamMemberScreen : MvpAppCompatFragment(), SurveyMessageView {

    private val presenter by moxyPresenter { ExpiredTeamMemberPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.trial_flow_message_screen, container, false)

    /** [text]: the team's name, when it is known. */
    override fun showMessage(text: String?) {
        val view = requireView()
        view.findViewById<TextView>(R.id.title).setText(R.string.end_of_trial_title_team_member)
        // A null or blank name falls back to the generic description; otherwise it is formatted
        // in, e.g. a team named Ops gets the text naming Ops.
        showError(if (text.isNullOrBlank()) getString(R.string.end_of_trial_description_team_member)
                  else getString(R.string.expired_team_member_description, text))
        // The member has nothing to do here, so the primary button is hidden.
        view.findViewById<View>(R.id.primary_button).isVisible = false
        // Close goes to the presenter instead of finishing the activity here.
        view.findViewById<View>(R.id.close_button).setOnClickListener { presenter.hideProgress() }
    }

    override fun showError(message: String?) {
        requireView().findViewById<TextView>(R.id.description).text = message
    }

    override fun showProgress() {
        requireView().findViewById<View>(R.id.close_button).isEnabled = false
    }

    override fun hideProgress() {
        requireView().findViewById<View>(R.id.close_button).isEnabled = true
    }

    override fun close() {
        requireActivity().finish()
    }
}
