/*
 * Moves the team trial arguments in and out of a Bundle. toBundle and fromBundle use the same
 * three keys, so a round trip keeps every value.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the team trial creation screen: the colleagues' addresses to invite once the
 * team exists, and the team plan (licence type and product) the trial is for.
 */
data class EndOfTrialCreateTeamTrialProgressScreenArgs(
    val invites: Array<String>,
    val licenseTypeId: Int,
    val productId: String,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putStringArray("invites", invites)
        putInt("licenseTypeId", licenseTypeId)
        putString("productId", productId)
    }

    companion object {
        /**
         * Nothing here throws on a missing key. Invites default to an empty array, licenseTypeId
         * to getInt's 0, and productId to "". An empty Bundle yields no invites, licence 0 and
         * product "".
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EndOfTrialCreateTeamTrialProgressScreenArgs(
            bundle.getStringArray("invites") ?: emptyArray(),
            bundle.getInt("licenseTypeId"),
            bundle.getString("productId").orEmpty(),
        )
    }
}
