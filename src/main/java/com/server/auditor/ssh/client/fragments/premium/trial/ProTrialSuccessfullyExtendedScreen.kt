/*
 * Shows the extended end date with a confetti animation, using the team-trial-started binding. The
 * presenter is built with the date taken from the arguments. initView formats the date it is given
 * and wires Continue, playConfettiAnimation starts the animation, and closeFlow finishes the
 * activity. The binding is held only while the view exists.
 */
package com.server.auditor.ssh.client.fragments.premium.trial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.EndOfTrialTeamTrialStartedBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.CelebrationView
import com.server.auditor.ssh.client.presenters.premium.trial.ProTrialSuccessfullyExtendedPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import java.text.DateFormat
import java.util.Calendar

/** The trial is extended: the new end of the trial, with confetti. */
class ProTrialSuccessfullyExtendedScreen : MvpAppCompatFragment(), CelebrationView {

    private var binding: EndOfTrialTeamTrialStartedBinding? = null

    /**
     * The cast throws if the argument is missing or is not a Calendar. ProTrialExtensionDirections
     * puts it in under ARG_EXTENDED_UNTIL.
     */
    private val presenter by moxyPresenter {
        ProTrialSuccessfullyExtendedPresenter(
            requireArguments().getSerializable(ARG_EXTENDED_UNTIL) as Calendar
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EndOfTrialTeamTrialStartedBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun initView(today: Calendar) {
        // Without a view, this method and playConfettiAnimation do nothing rather than throw.
        val views = binding ?: return
        // The date is formatted in the medium style of the default locale and fills the title's
        // placeholder.
        views.title.text = getString(
            R.string.pro_trial_successfully_extended_title,
            DateFormat.getDateInstance(DateFormat.MEDIUM).format(today.time)
        )
        views.continueButton.setOnClickListener { presenter.onOkClick() }
    }

    override fun playConfettiAnimation() {
        binding?.confettiView?.playAnimation()
    }

    override fun closeFlow() {
        requireActivity().finish()
    }

    companion object {
        const val ARG_EXTENDED_UNTIL = "extendedUntilDate"
    }
}
