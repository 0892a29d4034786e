/*
 * A Moxy fragment that sends each of its three button clicks and each back press to an
 * UnsyncedPersonalDataPresenter. The presenter is built from the AuthResponseModel in the
 * navigation arguments. The presenter drives the screen back through the TeamSetupView callbacks,
 * which can show or hide a progress dialog, ask to confirm deletion, hand the model back to the
 * previous screen or cancel the whole activity. Each of those callbacks runs its UI work inside
 * repeatOnStarted. The binding exists only between onCreateView and onDestroyView.
 */
package com.server.auditor.ssh.client.fragments.loginregistration

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.account.TeamSetupView
import com.server.auditor.ssh.client.presenters.auth.UnsyncedPersonalDataPresenter
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import app.ui.binding.UnsyncedPersonalDataBinding
import dialogs.DialogBuilder
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.navigation.args.UnsyncedPersonalDataScreenArgs
import androidx.navigation.fragment.NavHostFragment

class UnsyncedPersonalDataScreen : MvpAppCompatFragment(), TeamSetupView {

    /**
     * Holds the navigation arguments; only authResponseModel is read from them, to build the
     * presenter.
     */
    private val viewModel by navArgs<UnsyncedPersonalDataScreenArgs>()

    private var binding: UnsyncedPersonalDataBinding? = null
    /**
     * Throws IllegalStateException, with no message, when read before onCreateView or after
     * onDestroyView.
     */
    private val requiredBinding: UnsyncedPersonalDataBinding
        get() = binding ?: throw IllegalStateException()

    private val presenter by moxyPresenter { UnsyncedPersonalDataPresenter(viewModel.authResponseModel) }
    /**
     * Created on first access and then reused, so show, hide and the dismiss in onDestroyView all
     * act on the same dialog.
     */
    private val dialog: AlertDialog by lazy {
        DialogBuilder(requireContext()).setMessage(R.string.processing_continuation_title).create()
    }

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    // Pads the root by the top system bars inset and the bottom IME inset.
    private fun applyInsetsPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        val bottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        // Left and right padding are kept. A 24 px status bar and a 300 px keyboard give top 24
        // and bottom 300. With the keyboard hidden, the bottom is 0. The insets are returned
        // unchanged, so child views still receive them.
        view.setPadding(view.paddingLeft, topInset, view.paddingRight, bottomInset)
        return insets
    }

    private fun setInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(requiredBinding.root, ::applyInsetsPadding)
    }

    /**
     * Each click only calls one presenter method; the view itself holds no logic for these
     * buttons.
     */
    private fun setClickListeners() = with(requiredBinding) {
        addDataToTeamAccount.setOnClickListener {
            presenter.showUnsyncedData()
        }
        deletePersonalData.setOnClickListener {
            presenter.showProgress()
        }
        logoutButton.setOnClickListener {
            presenter.checkApiKeyAndReport()
        }
    }

    override fun finishTeamSetup(authResponseModel: AuthResponseModel) {
        repeatOnStarted {
            val navController = NavHostFragment.findNavController(this@UnsyncedPersonalDataScreen)
            // Hands the result to the previous back stack entry (this one when it is its flow's
            // only screen) under "unsyncedPersonalDataResultKey" before popping, so the entry read
            // after the pop must watch that key.
            (navController.previousBackStackEntry ?: navController.currentBackStackEntry)?.savedStateHandle?.set<AuthResponseModel>(
                "unsyncedPersonalDataResultKey", authResponseModel
            )
            // Pops only after the handle is written, so the value is already in place when the
            // destination reads it.
            navController.popBackStack()
        }
    }

    override fun initView() {
        repeatOnStarted {
            // Listeners are set only when the presenter calls initView. setOnClickListener
            // replaces any earlier listener, so repeated runs do not stack handlers.
            setClickListeners()
        }
    }

    override fun showProgressDialog() {
        repeatOnStarted {
            // Skips the call when the dialog is already visible.
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }

    override fun hideProgressDialog() {
        repeatOnStarted {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    override fun showDeleteConfirmationDialog() {
        repeatOnStarted {
            // Uses the activity as context. OK asks the presenter to clear local data, and Cancel
            // only closes the dialog.
            DialogBuilder(requireActivity())
                .setTitle(R.string.team_subscription_login_delete_dialog_title)
                .setMessage(R.string.team_subscription_login_delete_dialog_message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    presenter.clearLocalDataAndShow()
                }
                .setNegativeButton(android.R.string.cancel) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .create()
                .show()
        }
    }

    override fun finishFlow() {
        repeatOnStarted {
            requireActivity().run {
                // Ends the whole activity with RESULT_CANCELED, so the outcome goes to the
                // activity's caller rather than to a previous fragment.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bound to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed. While enabled, it takes every back press from the default handling and passes
        // it to presenter.onNothing().
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onNothing()
        }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = UnsyncedPersonalDataBinding.inflate(inflater, container, false)
        setInsetsListener()
        return requiredBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to the destroyed view tree; any later
        // requiredBinding read throws.
        binding = null
        // Closes the progress dialog right away, since no later STARTED state may come.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
