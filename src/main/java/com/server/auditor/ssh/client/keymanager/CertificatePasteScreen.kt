package com.server.auditor.ssh.client.keymanager

import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlinx.parcelize.Parcelize

/**
 * The screen where a certificate is pasted. The key editors read what it hands back from their
 * back stack entry under "CERTIFICATE_PASTE_SCREEN_RESULT_KEY".
 */
class CertificatePasteScreen : Fragment() {

    /** The pasted certificate text. */
    @Parcelize
    data class PasteCertificateResultData(val certificate: String) : Parcelable
}
