/*
 * Shows the two error screens of the team vault set-up's share step, both on one layout with their
 * own title and message. The subclasses pass clicks and system back to a Moxy presenter, which
 * answers through navigateBack or retryLastRequest. A retry leaves a flag on the previous back
 * stack entry's saved state and then pops, so the share step can read the flag when it resumes.
 */
package com.server.auditor.ssh.client.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.navigation.fragment.findNavController
import app.lifecycle.repeatOnStarted
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.RetryNavigationView
import com.server.auditor.ssh.client.contracts.RetryableNavigationView
import com.server.auditor.ssh.client.presenters.SetupTalmeLioInternalErrorPresenter
import com.server.auditor.ssh.client.presenters.SetupTalmeLioNetworkErrorPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * An error screen of the team vault set-up's share step: back returns to the share step, try
 * again has the share step send the items again (through its back stack entry's saved state).
 * System back goes to the presenter's dismiss.
 */
abstract class SetupTalmeLioErrorScreen(
    @StringRes private val title: Int,
    @StringRes private val message: Int,
) : MvpAppCompatFragment(), RetryNavigationView, RetryableNavigationView {

    /**
     * Hooks for the subclasses: the back button, the retry button and system back.
     */
    protected abstract fun onBackClick()
    protected abstract fun onRetryClick()
    protected abstract fun onDismiss()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the callback goes away with the
        // fragment. While it is there, system back calls onDismiss instead of simply popping the
        // screen.
        requireActivity().onBackPressedDispatcher.addCallback(this) { onDismiss() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.setup_talme_lio_error_screen, container, false).apply {
            // The texts come from the constructor, so each subclass's title and message are fixed
            // by what it passes up.
            findViewById<TextView>(R.id.title).setText(title)
            findViewById<TextView>(R.id.message).setText(message)
        }
    }

    override fun initView() {
        repeatOnStarted {
            requireView().findViewById<View>(R.id.back_button).setOnClickListener { onBackClick() }
            requireView().findViewById<View>(R.id.retry_button).setOnClickListener { onRetryClick() }
        }
    }

    override fun navigateBack() {
        // Returns to the share step without setting the retry flag.
        repeatOnStarted { findNavController().popBackStack() }
    }

    override fun retryLastRequest() {
        repeatOnStarted {
            findNavController().run {
                // The flag must be set before popBackStack, because afterwards
                // previousBackStackEntry no longer names the share step. With no previous entry
                // nothing is set, and the screen is still popped.
                previousBackStackEntry?.savedStateHandle?.set(RETRY_RESULT_KEY, true)
                popBackStack()
            }
        }
    }

    companion object {
        /** Set on the share step's back stack entry when the user asks to try again. */
        const val RETRY_RESULT_KEY = "retryLastRequestResultKey"
    }
}

/** The server could not be reached. */
class SetupTalmeLioNetworkErrorScreen : SetupTalmeLioErrorScreen(
    R.string.setup_team_vault_network_error_title,
    R.string.setup_team_vault_network_error_message,
) {
    private val presenter by moxyPresenter { SetupTalmeLioNetworkErrorPresenter() }

    /**
     * The back button goes to the presenter's primary action and retry goes to its secondary one;
     * the internal error screen maps them the same way.
     */
    override fun onBackClick() = presenter.onPrimaryButtonClick()
    override fun onRetryClick() = presenter.onSecondaryButtonClick()
    override fun onDismiss() = presenter.onDismiss()
}

/** The server refused the items. */
class SetupTalmeLioInternalErrorScreen : SetupTalmeLioErrorScreen(
    R.string.setup_team_vault_internal_error_title,
    R.string.setup_team_vault_internal_error_message,
) {
    private val presenter by moxyPresenter { SetupTalmeLioInternalErrorPresenter() }

    override fun onBackClick() = presenter.onPrimaryButtonClick()
    override fun onRetryClick() = presenter.onSecondaryButtonClick()
    override fun onDismiss() = presenter.onDismiss()
}
