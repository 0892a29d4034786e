/*
 * Shows the rejection in the shared trial layout with only the close button, which goes to the
 * presenter. The presenter can then disable that button while processing, replace the description
 * with the not-allowed text, or finish the activity.
 */
package com.server.auditor.ssh.client.fragments.premium.trial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.ProcessingView
import com.server.auditor.ssh.client.presenters.premium.trial.ProTrialExtensionRejectedScreenPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/** The trial cannot be extended (it was extended once already): the user closes the flow. */
class ProTrialExtensionRejectedScreen : MvpAppCompatFragment(), ProcessingView {

    private val presenter by moxyPresenter { ProTrialExtensionRejectedScreenPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.trial_flow_message_screen, container, false)

    override fun initView() {
        val view = requireView()
        view.findViewById<TextView>(R.id.title).setText(R.string.pro_trial_extension_rejected_title)
        // With the primary button hidden, close is the only action left.
        view.findViewById<View>(R.id.primary_button).isVisible = false
        view.findViewById<View>(R.id.close_button).setOnClickListener { presenter.closeScreen() }
    }

    override fun closeFlow() {
        requireActivity().finish()
    }

    override fun showProgress() {
        // No code in this class re-enables the button, so it stays disabled for the rest of this
        // view's life.
        requireView().findViewById<View>(R.id.close_button).isEnabled = false
    }

    override fun showError() {
        // Replaces the description, which initView leaves unset.
        requireView().findViewById<TextView>(R.id.description).setText(R.string.pro_trial_extension_not_allowed)
    }
}
