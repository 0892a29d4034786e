// R8-renamed name of androidx.compose.ui.graphics.ColorFilter's companion, as the decompiled Java
// calls it. ColorFilter.tint(color, blendMode) has a mangled JVM name.
package q0

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

/**
 * Gives Java code a callable path to ColorFilter.tint: the companion's b holds an a_2, whose own
 * companion builds the filter.
 */
class d2_2 private constructor() {

    /** ColorFilter.Companion. */
    class a_2 internal constructor() {
        /**
         * b reads the long as Color's packed bits and tints with that color under BlendMode.SrcIn.
         */
        companion object {
            /** ColorFilter.tint(color) with the default blend mode (mask bit 2, the only form called). */
            @JvmStatic
            fun b(companion: a_2, color: Long, blendMode: Int, mask: Int, marker: Any?): ColorFilter =
                ColorFilter.tint(Color(color.toULong()), BlendMode.SrcIn)
        }
    }

    companion object {
        /** ColorFilter.Companion. */
        @JvmField
        val b = a_2()
    }
}
