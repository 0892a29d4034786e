/*
 * Lets the user type or paste a private key, prefilled from the "sshPrivateKeyText" argument. Done
 * derives the public key when it can, hands both to the previous back-stack entry through its
 * SavedStateHandle and pops back to it.
 */
package com.server.auditor.ssh.client.keymanager

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.server.auditor.ssh.client.R
import com.valmenex.termius.libtermius.Keygen
import kotlinx.parcelize.Parcelize

/**
 * The key editor's "enter private key" screen: the user types or pastes a private key, and Done
 * hands it, with the public key read from it, back to the editor under
 * "SSH_PRIVATE_KEY_PASTE_SCREEN_RESULT_KEY". Back hands a cancel under "..._RESULT_CANCEL".
 */
class SshPrivateKeyPasteScreen : Fragment() {

    /**
     * Parcelable so the result can be stored in a SavedStateHandle and survive process death.
     */
    @Parcelize
    data class PastePrivateKeyResultData(val privateKey: String, val publicKey: String?) : Parcelable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = EditText(requireContext()).apply {
            id = R.id.paste_key_text
            // Starts empty when the argument is absent.
            setText(arguments?.getString("sshPrivateKeyText").orEmpty())
        }
        val done = Button(requireContext()).apply {
            id = R.id.paste_key_done
            setText(R.string.done)
            setOnClickListener { onDone(text.text.toString()) }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(text)
            addView(done)
        }
    }

    private fun onDone(privateKey: String) {
        // The public key is null for text that is not a valid key or that is encrypted, since no
        // passphrase is asked for here; the private key is handed back either way.
        val publicKey = if (Keygen.validatePrivateKeyFormat(privateKey) && !Keygen.checkPrivateKeyEncrypted(privateKey)) {
            Keygen.generatePublicFromPrivate(privateKey, "")
        } else {
            null
        }
        val navController = NavHostFragment.findNavController(this)
        // The result is set before popping; with no previous entry nothing is handed back, but the
        // screen still closes.
        navController.previousBackStackEntry?.savedStateHandle
            ?.set("SSH_PRIVATE_KEY_PASTE_SCREEN_RESULT_KEY", PastePrivateKeyResultData(privateKey, publicKey))
        navController.popBackStack()
    }
}
