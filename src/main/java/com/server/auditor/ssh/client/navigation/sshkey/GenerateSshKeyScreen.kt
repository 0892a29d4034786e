/*
 * Turns the form into a stored key. onViewCreated wires the type group so that every type change
 * rebuilds the size choices. The generate button reads type, size, label and passphrase, then runs
 * key generation and the database insert on a background dispatcher. While that runs, the button
 * stays disabled and a progress view shows. onGenerated then either closes the activity or
 * re-enables the form with an error toast. Each size radio button carries its bit size in its tag,
 * which is how generate reads the chosen size back.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.synchronization.api.adapters.SshKeyApiAdapter
import com.valmenex.termius.libtermius.Keygen
import keytypes.KeyType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The key generation screen of the "sshKeyGenerationFlow": the user names the key, picks its type
 * and size and an optional passphrase; the key pair is generated, stored in the keychain and marked for
 * sync (in the vault given by "current_encrypted_with", -1024 meaning none) and the flow closes with RESULT_OK.
 */
class GenerateSshKeyScreen : Fragment() {

    /** A type the screen offers, with the sizes in bits to choose from (the first is preselected). */
    enum class Option(val typeId: Int, val keygenType: Int, val keyType: KeyType, val sizes: List<Int>) {
        /**
         * typeId ties each entry to its radio button; keygenType goes to Keygen.generate, and
         * keyType's name is stored on the key and used in the default label.
         */
        ED25519(R.id.key_type_ed25519, Keygen.TYPE_ED25519, KeyType.Ed25519, listOf(256)),
        ECDSA(R.id.key_type_ecdsa, Keygen.TYPE_ECDSA, KeyType.Ecdsa, listOf(256, 384, 521)),
        RSA(R.id.key_type_rsa, Keygen.TYPE_RSA, KeyType.Rsa, listOf(2048, 3072, 4096)),
    }

    private lateinit var typeGroup: RadioGroup
    private lateinit var sizeGroup: RadioGroup
    private lateinit var generateButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.generate_ssh_key_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        typeGroup = view.findViewById(R.id.generate_key_type)
        sizeGroup = view.findViewById(R.id.generate_key_size)
        generateButton = view.findViewById(R.id.generate_key_button)
        // The listener is set before the first check, so checking Ed25519 fires it and fills the
        // size group before the user sees the screen.
        typeGroup.setOnCheckedChangeListener { _, _ -> showSizes() }
        typeGroup.check(Option.ED25519.typeId)
        generateButton.setOnClickListener { generate() }
    }

    /**
     * Needs some type to be checked; with none checked (-1), first finds no match and throws
     * NoSuchElementException.
     */
    private fun selectedOption(): Option = Option.entries.first { it.typeId == typeGroup.checkedRadioButtonId }

    /** Fills the size choices of the selected type; a type with one size shows none. */
    private fun showSizes() {
        val option = selectedOption()
        sizeGroup.removeAllViews()
        for (size in option.sizes) {
            val button = RadioButton(requireContext())
            // RadioGroup.check works by id, so each new button needs a unique one.
            button.id = View.generateViewId()
            button.text = getString(R.string.generate_key_size_bits, size)
            button.tag = size
            sizeGroup.addView(button)
        }
        // The first size is always checked, even when the group is hidden, so Ed25519's only size,
        // 256, is still what generate reads.
        sizeGroup.check(sizeGroup.getChildAt(0).id)
        sizeGroup.visibility = if (option.sizes.size > 1) View.VISIBLE else View.GONE
    }

    private fun generate() {
        val option = selectedOption()
        // Reads the bit size back from the tag that showSizes put on the checked button.
        val size = sizeGroup.findViewById<View>(sizeGroup.checkedRadioButtonId).tag as Int
        val view = requireView()
        val passphrase = view.findViewById<EditText>(R.id.generate_key_passphrase).text.toString()
        // A blank label falls back to a formatted default, e.g. ECDSA at 384 bits formats
        // keyType's name with 384.
        val label = view.findViewById<EditText>(R.id.generate_key_label).text.toString().trim()
            .ifEmpty { getString(R.string.generate_key_default_label, option.keyType.name, size) }
        val args = arguments
        // Missing arguments and the -1024 value both give null.
        val encryptedWith = args?.getLong("current_encrypted_with", -1024L)?.takeIf { it != -1024L }
        // With the button disabled, a second tap cannot start another generation while this one
        // runs.
        generateButton.isEnabled = false
        view.findViewById<View>(R.id.generate_key_progress).visibility = View.VISIBLE
        val keys = SshKeyApiAdapter(SshKeyDBAdapter(requireContext().contentResolver))
        // Tied to the view's lifecycle: if the view is destroyed during generation, the coroutine
        // is cancelled and onGenerated is not called.
        viewLifecycleOwner.lifecycleScope.launch {
            val saved = withContext(Dispatchers.Default) {
                // A null from Keygen counts as failure, the same as a postItem result that is not
                // above zero.
                val key = Keygen.generate(option.keygenType, size, passphrase) ?: return@withContext false
                val model = SshKeyDBModel(label, passphrase, key.privateKey, key.publicKey)
                model.keyType = option.keyType.name
                model.encryptedWith = encryptedWith
                keys.postItem(model) > 0
            }
            onGenerated(saved)
        }
    }

    private fun onGenerated(saved: Boolean) {
        // The fragment may have left its activity by now; then there is nothing to update.
        val activity = activity ?: return
        if (!saved) {
            requireView().findViewById<View>(R.id.generate_key_progress).visibility = View.GONE
            generateButton.isEnabled = true
            Toast.makeText(activity, R.string.generate_key_failed, Toast.LENGTH_SHORT).show()
            return
        }
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
