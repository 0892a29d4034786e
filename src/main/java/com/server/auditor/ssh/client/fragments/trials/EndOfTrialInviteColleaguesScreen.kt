/*
 * Keeps a growing column of email fields and navigates to the team trial creation screen with what
 * was typed. It starts with one field and adds one per tap; send collects the fields' texts,
 * do-it-later sends none, and the fixed license type and product id go in the same arguments.
 */
package com.server.auditor.ssh.client.fragments.trials

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.binding.EndOfTrialInviteColleaguesBinding
import com.server.auditor.ssh.client.R
import navargs.EndOfTrialCreateTeamTrialProgressScreenArgs

/**
 * Before the team trial is made, the user lists colleagues to invite to the new team (or leaves it
 * for later); the team trial creation screen sends the invites once the team exists.
 */
class EndOfTrialInviteColleaguesScreen : Fragment() {

    private var binding: EndOfTrialInviteColleaguesBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EndOfTrialInviteColleaguesBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding the screen gets no listeners.
        val views = binding ?: return
        // Added fields have no ids and are built afresh here, so a recreated view starts again
        // with one empty field.
        addEmailField(views)
        views.addAnotherEmailButton.setOnClickListener { addEmailField(views) }
        views.sendInvitesButton.setOnClickListener {
            val emails = views.teamMembersEmailFlow.children.filterIsInstance<EditText>()
                .map { it.text.toString().trim() }.filter { it.isNotEmpty() }.toList()
            createTeamTrial(emails)
        }
        views.doItLaterButton.setOnClickListener { createTeamTrial(emptyList()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun addEmailField(views: EndOfTrialInviteColleaguesBinding) {
        views.teamMembersEmailFlow.addView(EditText(requireContext()).apply {
            // The email variation only picks the keyboard; nothing here checks the address.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            setHint(R.string.end_of_trial_invite_colleague_email_hint)
        })
    }

    private fun createTeamTrial(invites: List<String>) {
        // The args class turns the list into an array and writes the bundle the creation screen
        // reads.
        findNavController().navigate(
            R.id.action_inviteColleagues_to_createTeamTrialProgress,
            EndOfTrialCreateTeamTrialProgressScreenArgs(invites.toTypedArray(), TEAM_LICENSE_TYPE_ID, TEAM_PRODUCT_ID).toBundle(),
        )
    }

    private companion object {
        /** The team plan that the end-of-trial team offer is for. */
        const val TEAM_LICENSE_TYPE_ID = 2
        const val TEAM_PRODUCT_ID = "team_yearly"
    }
}
