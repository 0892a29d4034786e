/*
 * Reads the key editor's arguments from a Bundle. The key data is required; a missing funnel id
 * becomes an empty string.
 */
package navargs

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData

/**
 * Arguments of the key editor, the start of the SSH key flow: the key data under "sshKeyData" and
 * the id of the funnel that opened it under "funnelId".
 */
data class EditSshKeyScreenArgs(val sshKeyData: EditKeyData, val funnelId: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditSshKeyScreenArgs {
            // The Bundle needs the app's class loader to rebuild EditKeyData from its parcel.
            bundle.classLoader = EditSshKeyScreenArgs::class.java.classLoader
            // A missing or null entry throws IllegalArgumentException instead of creating
            // arguments without a key.
            val sshKeyData = BundleCompat.getParcelable(bundle, "sshKeyData", EditKeyData::class.java)
                ?: throw IllegalArgumentException("Argument \"sshKeyData\" is missing")
            // Unlike GenerateWebAuthnKeyArgs, a missing funnelId is tolerated here and becomes "".
            return EditSshKeyScreenArgs(sshKeyData, bundle.getString("funnelId").orEmpty())
        }
    }
}
