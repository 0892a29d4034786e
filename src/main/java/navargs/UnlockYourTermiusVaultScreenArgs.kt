/*
 * Reads the account's sign-in for the unlock-vault screen, which must be present.
 */
package navargs

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.server.auditor.ssh.client.models.account.AuthenticationModel

/** Argument of the unlock-vault screen, as the actions to it put it: the account's sign-in. */
data class UnlockYourTermiusVaultScreenArgs(val authenticationModel: AuthenticationModel) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UnlockYourTermiusVaultScreenArgs = UnlockYourTermiusVaultScreenArgs(
            requireNotNull(BundleCompat.getParcelable(bundle, "authenticationModel", AuthenticationModel::class.java))
        )
    }
}
