/*
 * Fills the shared trial-flow message layout for a team owner, with the view methods doing these
 * jobs: showProgress builds the screen and wires the buttons, hideProgress writes the default
 * description, showError replaces the description with the given text, and showWarning opens a
 * link. Both buttons report to the presenter rather than acting here.
 */
package com.server.auditor.ssh.client.fragments.team

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.MessageView
import com.server.auditor.ssh.client.presenters.team.ExpiredTeamOwnerPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** The team's subscription has expired, told to its owner: renew it on the billing site, or close. */
class ExpiredTeamOwnerScreen : MvpAppCompatFragment(), MessageView {

    private val presenter by moxyPresenter { ExpiredTeamOwnerPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.trial_flow_message_screen, container, false)

    override fun showProgress() {
        val view = requireView()
        view.findViewById<TextView>(R.id.title).setText(R.string.end_of_trial_title_team_owner)
        // Puts the default description in place as part of building the screen.
        hideProgress()
        view.findViewById<TextView>(R.id.primary_button).apply {
            setText(R.string.expired_team_renew_button)
            // The billing link is formatted from a string resource with the site constant and
            // handed to the presenter, not opened here.
            setOnClickListener { presenter.openUrl(getString(R.string.billing_address_no_email, BILLING_SITE)) }
        }
        view.findViewById<View>(R.id.close_button).setOnClickListener { presenter.hideProgress() }
    }

    /** The owner's account, whose subscription it is. */
    override fun showError(text: String?) {
        requireView().findViewById<TextView>(R.id.description).text = text
    }

    override fun hideProgress() {
        requireView().findViewById<TextView>(R.id.description).setText(R.string.end_of_trial_description_team_owner)
    }

    /** Opens the billing site at [text]. */
    override fun showWarning(text: String?) {
        // Hands the text to whichever app handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(text)))
    }

    override fun close() {
        requireActivity().finish()
    }

    private companion object {
        const val BILLING_SITE = "https://account.example/"
    }
}
