/*
 * Reads the granted team trial's end as a serialized Calendar.
 */
package ng

import android.os.Bundle
import androidx.navigation.NavArgs
import java.util.Calendar

/** The argument of the team-trial-started screen: the end of the granted team trial. */
data class EndOfTrialNavArgs(val grantedUntilDate: Calendar) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            EndOfTrialNavArgs(bundle.getSerializable("grantedUntilDate") as Calendar)
    }
}
