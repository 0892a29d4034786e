/*
 * A Moxy view for ConfirmLogoutPresenter. The confirm and cancel buttons and Back are forwarded to
 * the presenter. The presenter answers through AccountFlowView: it shows or hides progress, asks
 * about biometric keys in a dialog, or ends the activity. Cancelling ends with RESULT_CANCELED and
 * a finished logout with RESULT_OK.
 */
package com.server.auditor.ssh.client.navigation.account

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.account.AccountFlowView
import com.server.auditor.ssh.client.presenters.account.ConfirmLogoutPresenter
import dialogs.DialogBuilder
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The start screen of the account logout flow: asks the user to confirm the logout, asks whether
 * biometric keys stay on this device when there are any, and ends the flow with RESULT_OK once
 * the local data is cleared.
 */
class ConfirmLogoutScreen : MvpAppCompatFragment(), AccountFlowView {

    private val presenter by moxyPresenter { ConfirmLogoutPresenter() }

    /**
     * Set in onViewCreated; showProgressDialog or hideProgressDialog before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progress: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.confirm_logout_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progress = view.findViewById(R.id.logout_progress)
        // Registered with the view's lifecycle owner, so Back is routed to the presenter only
        // while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            presenter.onBackPressed()
        }
    }

    override fun initView() {
        // requireView throws when there is no view, so initView has to run between onViewCreated
        // and onDestroyView.
        val view = requireView()
        view.findViewById<TextView>(R.id.logout_confirm_button).setOnClickListener {
            presenter.onLogoutRequested()
        }
        view.findViewById<TextView>(R.id.logout_cancel_button).setOnClickListener {
            presenter.onLogoutCancelled()
        }
    }

    override fun navigateBack() {
        requireActivity().setResult(Activity.RESULT_CANCELED)
        requireActivity().finish()
    }

    override fun showProgressDialog() {
        progress.visibility = View.VISIBLE
    }

    override fun hideProgressDialog() {
        progress.visibility = View.GONE
    }

    override fun finishFlowWithLoggedOutResult() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    override fun navigateToRequestKeepBiometricKeysScreen() {
        // Each button reports its choice to the presenter: the positive one keeps the keys (true)
        // and the negative one deletes them (false).
        DialogBuilder(requireContext())
            .setTitle(R.string.logout_keep_biometric_keys_title)
            .setMessage(R.string.logout_keep_biometric_keys_message)
            .setPositiveButton(R.string.logout_keep_biometric_keys) { _, _ ->
                presenter.onKeepBiometricKeysChosen(true)
            }
            .setNegativeButton(R.string.logout_delete_biometric_keys) { _, _ ->
                presenter.onKeepBiometricKeysChosen(false)
            }
            .show()
    }
}
