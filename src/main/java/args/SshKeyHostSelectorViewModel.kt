/*
 * Rebuilds the picker's arguments from a navigation Bundle; both entries are optional.
 */
package args

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.server.auditor.ssh.client.database.models.SshKeyDBModel

/**
 * Arguments of the key's host picker (start screen of the "keyAttachFlow" and "keyExportFlow"
 * graphs, and a screen of "sshKeyFlow"): the key to export, if any, under "sshKeyModel", and the
 * vault the hosts are listed from under "sshKeyEncryptedWith" (-1024 when none is given; see
 * SshKeyDirections).
 */
data class SshKeyHostSelectorViewModel(val transformedSshKey: SshKeyDBModel?, val hostId: Long) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SshKeyHostSelectorViewModel {
            // Needed before unparcelling so SshKeyDBModel resolves with the app's class loader.
            bundle.classLoader = SshKeyHostSelectorViewModel::class.java.classLoader
            return SshKeyHostSelectorViewModel(
                BundleCompat.getParcelable(bundle, "sshKeyModel", SshKeyDBModel::class.java),
                bundle.getLong("sshKeyEncryptedWith", -1024L)
            )
        }
    }
}
