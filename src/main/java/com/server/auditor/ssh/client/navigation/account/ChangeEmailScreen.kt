/*
 * Collects the new email and the account password and hands them to a CryptoMigrator, which
 * reports back through the MigrationView methods this fragment implements. The binding exists only
 * between onCreateView and onDestroyView. The callbacks reach it with safe calls, so a report that
 * arrives while there is no view does not touch the screen.
 */
package com.server.auditor.ssh.client.navigation.account

import account.ChangeUsernameApi
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.auth.login.ObtainSecurityTokenInteractor
import app.di.ServiceLocator
import app.migration.CryptoMigrator
import app.ui.binding.ChangeEmailBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import kotlinx.coroutines.launch
import sync.encryption.Base64Encoder

/**
 * The start screen of the change-email flow opened from the account screen: the new email and
 * the account password, which [CryptoMigrator] trades for a security token before it changes the
 * username. The flow ends with RESULT_OK once the email is changed.
 */
class ChangeEmailScreen : Fragment(), CryptoMigrator.MigrationView {

    private var binding: ChangeEmailBinding? = null

    /**
     * Lazy, so the migrator with its repository, APIs and storage is built on the first confirm
     * rather than with the fragment; this fragment is passed to it as its view.
     */
    private val migrator by lazy {
        val storage = TermiusStorage.getInstance()
        CryptoMigrator(
            ServiceLocator.INSTANCE.teamSyncRepository,
            ObtainSecurityTokenInteractor(ServiceLocator.INSTANCE.fixedPoolDispatcher),
            ChangeUsernameApi(ServiceLocator.INSTANCE.apiKeyHolder, ServiceLocator.INSTANCE.fixedPoolDispatcher),
            storage,
            storage.keyValueStorage,
            this,
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ChangeEmailBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        binding.title.setText(R.string.account_change_email)
        binding.emailInputLayout.setHint(R.string.change_email_new_hint)
        binding.passwordInputLayout.setHint(R.string.change_password_current_hint)
        binding.confirmButton.setText(R.string.account_change_email)
        binding.confirmButton.setOnClickListener {
            val email = binding.emailEditText.text.toString().trim()
            val password = binding.passwordEditText.text.toString()
            // The previous error and message are cleared first, so only the outcome of this
            // attempt shows.
            binding.emailInputLayout.error = null
            binding.description.text = null
            if (email.isEmpty() || password.isEmpty()) return@setOnClickListener
            // Launched in the view's lifecycle scope, so the migration is cancelled if the view is
            // destroyed before it finishes.
            viewLifecycleOwner.lifecycleScope.launch {
                migrator.migrate(email, Base64Encoder.encode(password.toCharArray()))
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onUsernameLoaded(username: String) {
        binding?.emailEditText?.setText(username)
    }

    override fun showThrottledError(message: String) {
        binding?.emailInputLayout?.error = message
    }

    override fun onSuccess() {
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // success is reported.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    override fun showMessage(title: String, message: String) {
        // Empty parts are dropped before joining, so ("", "Try later") shows "Try later", while
        // ("Error", "Try later") shows the two on separate lines.
        binding?.description?.text = listOf(title, message).filter { it.isNotEmpty() }.joinToString("\n")
    }
}
