/*
 * Builds the passphrase dialog in code: a password field and an optional save box in a vertical
 * layout. After the dialog shows, the positive button gets its own click listener, which checks
 * the passphrase with PublicKeyGenerator.derive and keeps the dialog open on failure. Cancelling
 * by the button, the back key or an outside touch calls onCancel.
 */
package sshkeys

import android.text.InputType
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.server.auditor.ssh.client.R
import com.valmenex.termius.libtermius.SshKey

/**
 * Asks for the passphrase of an encrypted private key. A wrong passphrase is refused in the dialog,
 * which stays open; a right one hands back the opened key. The "save passphrase" box is offered
 * only when [canSavePassphrase] (the user may edit the key).
 */
class PassphrasePrompt(private val canSavePassphrase: Boolean) {

    interface Callback {
        fun onPassphraseEntered(sshKey: SshKey, passphrase: String?, needSave: Boolean)
        fun onCancel()
    }

    fun show(activity: FragmentActivity, privateKey: String, callback: Callback) {
        val passphraseField = EditText(activity).apply {
            hint = activity.getString(R.string.passphrase_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val saveBox = CheckBox(activity).apply {
            text = activity.getString(R.string.save_passphrase)
            isChecked = true
            // GONE removes the box from the layout, so no blank space is left.
            visibility = if (canSavePassphrase) android.view.View.VISIBLE else android.view.View.GONE
        }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // This is 20 dp in pixels: at density 2.0 it gives 40 px at the sides and 20 px on
            // top.
            val padding = (20 * activity.resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, 0)
            addView(passphraseField)
            addView(saveBox)
        }
        // The null positive listener only creates the button. The negative button dismisses rather
        // than cancels the dialog, so onCancel runs exactly once on either path.
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.enter_passphrase_title)
            .setView(content)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback.onCancel() }
            .setOnCancelListener { callback.onCancel() }
            .create()
        // getButton returns the button only after the dialog is shown, and a listener set on it
        // replaces the one that would dismiss the dialog.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val passphrase = passphraseField.text.toString()
                // derive runs here on the main thread, inside the click handler.
                val key = PublicKeyGenerator.derive(privateKey, passphrase)
                if (key == null || key.publicKey.isEmpty()) {
                    passphraseField.error = activity.getString(R.string.wrong_passphrase)
                } else {
                    dialog.dismiss()
                    // The box is checked by default even when hidden, so canSavePassphrase is
                    // tested as well.
                    callback.onPassphraseEntered(key, passphrase, canSavePassphrase && saveBox.isChecked)
                }
            }
        }
        dialog.show()
    }
}
