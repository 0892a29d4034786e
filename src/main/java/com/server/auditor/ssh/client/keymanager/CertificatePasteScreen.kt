/*
 * Builds its view in code: an EditText prefilled from the certificateText argument, with a Done
 * button stacked below it. Done writes the trimmed text into the previous back stack entry's
 * SavedStateHandle and pops back, so the editor reads the result from its own entry's handle.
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
import kotlinx.parcelize.Parcelize

/**
 * The key editor's "enter certificate" screen: Done hands the typed certificate back to the
 * editor under "CERTIFICATE_PASTE_SCREEN_RESULT_KEY".
 */
class CertificatePasteScreen : Fragment() {

    @Parcelize
    data class PasteCertificateResultData(val certificate: String) : Parcelable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = EditText(requireContext()).apply {
            // Fixed ids let the views save and restore their state when the fragment is recreated.
            id = R.id.paste_certificate_text
            // A missing arguments bundle or key starts the field empty.
            setText(arguments?.getString("certificateText").orEmpty())
        }
        val done = Button(requireContext()).apply {
            id = R.id.paste_certificate_done
            setText(R.string.done)
            setOnClickListener {
                val navController = NavHostFragment.findNavController(this@CertificatePasteScreen)
                // The result is set before popBackStack. When there is no previous entry, nothing
                // is stored, but the screen still pops.
                navController.previousBackStackEntry?.savedStateHandle
                    ?.set("CERTIFICATE_PASTE_SCREEN_RESULT_KEY", PasteCertificateResultData(text.text.toString().trim()))
                navController.popBackStack()
            }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(text)
            addView(done)
        }
    }
}
