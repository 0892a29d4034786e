/*
 * Reads the FIDO2 key generation screen's only argument, which it requires.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the FIDO2 key generation screen: the id of the funnel that opened it, under "funnelId". */
data class GenerateWebAuthnKeyArgs(val funnelId: String) : NavArgs {

    companion object {
        /**
         * A missing funnelId throws IllegalArgumentException rather than defaulting to "" as
         * EditSshKeyScreenArgs does.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): GenerateWebAuthnKeyArgs =
            GenerateWebAuthnKeyArgs(
                bundle.getString("funnelId")
                    ?: throw IllegalArgumentException("Argument \"funnelId\" is missing")
            )
    }
}
