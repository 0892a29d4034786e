/*
 * Forwards label edits and the generate tap to its Moxy presenter and renders what the presenter
 * sends back: field errors, a generating state, a failure toast, or the result. The outcome goes
 * to the host activity as its result, cancelled from the back button or OK with the key id under
 * new_ssh_key_id, and the activity then finishes.
 */
package com.server.auditor.ssh.client.fragments.sshkeys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputLayout
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.views.biometrickeys.GenerateBiometricKeyView
import com.server.auditor.ssh.client.presenters.biometrickeys.GenerateBiometricKeyPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The start screen of the "biometricKeyGenerationFlow": the user types a label and generates the
 * key. It is the passive view for GenerateBiometricKeyPresenter; the flow ends with the new key's
 * id, as the biometric key editor ends.
 */
class GenerateBiometricKeyScreen : MvpAppCompatFragment(), GenerateBiometricKeyView {

    internal val presenter by moxyPresenter { GenerateBiometricKeyPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_generate_biometric_key, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.action_bar_back_button).setOnClickListener {
            // Back cancels directly, without telling the presenter.
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        }
        view.findViewById<EditText>(R.id.key_title_edit).doAfterTextChanged {
            // Every edit clears the shown error first, so a required or duplicate error lasts
            // until the next keystroke unless the presenter sets it again.
            titleLayout().error = null
            // A null Editable is passed as an empty label.
            presenter.onLabelChanged(it?.toString().orEmpty())
        }
        view.findViewById<View>(R.id.generate_biometric_key_button).setOnClickListener {
            presenter.generateKey()
        }
    }

    /**
     * Looked up on each call; requireView throws once the view is gone, so the view methods work
     * only while it exists.
     */
    private fun titleLayout(): TextInputLayout = requireView().findViewById(R.id.key_title_input_layout)

    override fun showRequiredFieldError() {
        titleLayout().error = getString(R.string.create_biometric_keys_required_field)
    }

    override fun showAlreadyExistsError() {
        titleLayout().error = getString(R.string.create_biometric_keys_already_existed)
    }

    override fun setGenerating(generating: Boolean) {
        // While generating, the button is disabled so this screen cannot start a second
        // generation.
        requireView().findViewById<View>(R.id.generate_biometric_key_button).isEnabled = !generating
        requireView().findViewById<View>(R.id.generate_biometric_key_progress).isVisible = generating
    }

    override fun showGenerationError() {
        Toast.makeText(requireContext(), R.string.generate_key_failed, Toast.LENGTH_SHORT).show()
    }

    override fun finishWithKeyId(keyIdResult: Long) {
        // The id is put as a Long extra, so the caller must read it with getLongExtra.
        activity?.setResult(Activity.RESULT_OK, Intent().putExtra("new_ssh_key_id", keyIdResult))
        activity?.finish()
    }
}
