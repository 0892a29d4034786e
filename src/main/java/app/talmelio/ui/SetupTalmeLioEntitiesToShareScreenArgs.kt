/*
 * Converts the screen's three arguments to and from a Bundle under the keys vaultId,
 * requiredEntitiesCount and source; both directions use the same keys, so a round trip keeps all
 * three.
 */
package app.talmelio.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the team vault set-up's "what to share" screen. */
data class SetupTalmeLioEntitiesToShareScreenArgs(
    val vaultId: Long,
    val requiredEntitiesCount: Int,
    val source: String,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putLong("vaultId", vaultId)
        putInt("requiredEntitiesCount", requiredEntitiesCount)
        putString("source", source)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupTalmeLioEntitiesToShareScreenArgs {
            bundle.classLoader = SetupTalmeLioEntitiesToShareScreenArgs::class.java.classLoader
            // Only vaultId is enforced; an absent requiredEntitiesCount reads as 0, and an absent
            // or null source becomes an empty string.
            require(bundle.containsKey("vaultId")) { "Required argument \"vaultId\" is missing" }
            return SetupTalmeLioEntitiesToShareScreenArgs(
                bundle.getLong("vaultId"),
                bundle.getInt("requiredEntitiesCount"),
                bundle.getString("source").orEmpty(),
            )
        }
    }
}
