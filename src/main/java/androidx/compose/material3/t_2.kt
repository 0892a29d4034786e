// R8-renamed name of androidx.compose.material3.ProgressIndicatorKt, as the decompiled Java calls
// it. The indeterminate CircularProgressIndicator has a mangled JVM name; a hands on to it.
@file:JvmName("t_2")

package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp

/** CircularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap) with the library's defaults. */
@Composable
@JvmName("a")
fun a(
    modifier: Modifier? = Modifier,
    color: Color = ProgressIndicatorDefaults.circularColor,
    strokeWidth: Dp = ProgressIndicatorDefaults.CircularStrokeWidth,
    trackColor: Color = ProgressIndicatorDefaults.circularIndeterminateTrackColor,
    strokeCap: StrokeCap = ProgressIndicatorDefaults.CircularIndeterminateStrokeCap
) {
    // A null modifier falls back to the plain Modifier, and the other four arguments pass through
    // unchanged. There is no progress argument, so this call draws the spinner that keeps turning
    // for as long as it stays in the composition.
    CircularProgressIndicator(modifier ?: Modifier, color, strokeWidth, trackColor, strokeCap)
}
