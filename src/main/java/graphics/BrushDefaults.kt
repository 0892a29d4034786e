// R8-renamed name of androidx.compose.ui.graphics.Brush's companion, as the decompiled Java calls
// it. Brush.linearGradient(colors, start, end, tileMode) has a mangled JVM name (its offsets and
// tile mode are value classes), so the call hands on through here.
package graphics

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * With the constructor private, the static linearGradient is the only way in.
 */
class BrushDefaults private constructor() {

    /**
     * Only colors is read; start, end, tileMode, mask and marker are ignored. Every entry must be
     * a Color, or the cast throws ClassCastException.
     */
    companion object {
        /** Brush.linearGradient(colors) from the top left to the bottom right (mask 14: start, end and tile mode take their defaults). */
        @JvmStatic
        fun linearGradient(companion: Companion, colors: List<Any?>, start: Long, end: Long, tileMode: Int, mask: Int, marker: Any?): Brush =
            Brush.linearGradient(colors.map { it as Color })
    }
}
