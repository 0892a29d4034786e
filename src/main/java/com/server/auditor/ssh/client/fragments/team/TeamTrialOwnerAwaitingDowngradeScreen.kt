/*
 * Shows a progress view while its Moxy presenter works and follows the outcome: showTerminal
 * finishes the activity, and showGuide pushes the oops screen over this one. The oops screen's
 * retry result brings the progress back and asks the presenter to sync again.
 */
package com.server.auditor.ssh.client.fragments.team

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.isVisible
import app.ui.binding.AwaitingDowngradeBinding
import com.server.auditor.ssh.client.contracts.BaseActionsView
import com.server.auditor.ssh.client.presenters.team.TeamTrialOwnerAwaitingDowngradePresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The owner of an ended team trial waits while the team is closed and the account downgraded;
 * then the main screen shows again. When that fails, the oops screen says so and offers to try again.
 */
class TeamTrialOwnerAwaitingDowngradeScreen : MvpAppCompatFragment(), BaseActionsView {

    private val presenter by moxyPresenter { TeamTrialOwnerAwaitingDowngradePresenter() }
    private var binding: AwaitingDowngradeBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The downgrade runs to its end: back goes to the presenter.
        requireActivity().onBackPressedDispatcher.addCallback(this) { presenter.onCloseClicked() }
        // Bound to this fragment's lifecycle, so the result waits until this screen is started
        // again; a later registration under the same key replaces this one.
        parentFragmentManager.setFragmentResultListener(TeamTrialOwnerAwaitingDowngradeOopsScreen.RETRY_RESULT, this) { _, _ ->
            showLoading()
            presenter.syncOnRequest()
        }
        // The binding is cleared in onDestroyView; the loading methods use safe calls, so they do
        // nothing without a view.
        return AwaitingDowngradeBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun showLoading() {
        binding?.extensionProgress?.isVisible = true
    }

    override fun hideLoading() {
        binding?.extensionProgress?.isVisible = false
    }

    override fun showTerminal() {
        requireActivity().finish()
    }

    /** The team could not be closed: the oops screen says so and offers to try again. */
    override fun showGuide() {
        presenter.hideLoaderAfterDelay()
        // Replacing this fragment's own container id swaps the oops screen in; the back stack
        // entry lets a pop bring this screen back.
        parentFragmentManager.beginTransaction()
            .replace(id, TeamTrialOwnerAwaitingDowngradeOopsScreen())
            .addToBackStack(null)
            .commit()
    }
}
