/*
 * Reads the sign-up chooser's arguments from keys whose names differ from the properties they
 * fill.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the sign-up chooser, as the actions to it put them: the feature that led here
 * ("featureType"), whether the chooser ends the onboarding ("needSyncKeysAndPasswords", set on a
 * first start) and whether a trial account may be skipped ("needCreateTrialAccount").
 */
data class SignUpChooserScreenArgs(
    val action: Int,
    val isSkipAvailable: Boolean,
    val isOnboarding: Boolean,
) : NavArgs {

    companion object {
        /**
         * Mapping: action comes from "featureType", isSkipAvailable from "needCreateTrialAccount",
         * and isOnboarding from "needSyncKeysAndPasswords". Missing keys give 0 and false.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignUpChooserScreenArgs = SignUpChooserScreenArgs(
            bundle.getInt("featureType"),
            bundle.getBoolean("needCreateTrialAccount"),
            bundle.getBoolean("needSyncKeysAndPasswords"),
        )
    }
}
