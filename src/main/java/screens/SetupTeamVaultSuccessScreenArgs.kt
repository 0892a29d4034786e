/*
 * Rebuilds the screen's arguments from a navigation Bundle. sharedEntities has to be present,
 * while a missing invitedCount reads as 0.
 */
package screens

import android.os.Bundle
import androidx.navigation.NavArgs
import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType

/** The arguments of the team vault set-up's success screen: members invited and sections shared. */
class SetupTeamVaultSuccessScreenArgs(
    val invitedCount: Int,
    val sharedEntities: Array<SetupTalmeLioShareEntitiesSectionType>,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupTeamVaultSuccessScreenArgs {
            // The Bundle needs the app's class loader to unmarshal the Parcelable section types.
            bundle.classLoader = SetupTeamVaultSuccessScreenArgs::class.java.classLoader
            // Only the key's presence is checked; a key that holds null still gives an empty array
            // through orEmpty.
            require(bundle.containsKey("sharedEntities")) { "Required argument \"sharedEntities\" is missing" }
            @Suppress("DEPRECATION")
            val shared = bundle.getParcelableArray("sharedEntities").orEmpty()
                .map { it as SetupTalmeLioShareEntitiesSectionType }.toTypedArray()
            return SetupTeamVaultSuccessScreenArgs(bundle.getInt("invitedCount"), shared)
        }
    }
}
