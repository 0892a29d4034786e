/*
 * Reads the editor's one required argument back from a navigation Bundle and fails fast when it is
 * absent.
 */
package args

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData

/**
 * Arguments of the biometric key editor (start screen of the "biometricKeyFlow" graph): the key
 * data it opens with, under "sshKeyData" (see keys.BiometricKeyFlowArgs).
 */
data class EditBiometricKeyScreenArgs(val sshKeyData: EditKeyData) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditBiometricKeyScreenArgs {
            // Set before reading so the Parcelable EditKeyData can be unmarshalled with the app's
            // class loader.
            bundle.classLoader = EditBiometricKeyScreenArgs::class.java.classLoader
            // A missing or null entry ends in IllegalArgumentException rather than a null field.
            val sshKeyData = BundleCompat.getParcelable(bundle, "sshKeyData", EditKeyData::class.java)
                ?: throw IllegalArgumentException("Argument \"sshKeyData\" is missing")
            return EditBiometricKeyScreenArgs(sshKeyData)
        }
    }
}
