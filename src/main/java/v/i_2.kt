// R8-renamed name of androidx.compose.foundation.shape.RoundedCornerShapeKt, as the decompiled
// Java calls it. Its Dp-taking RoundedCornerShape functions have mangled JVM names.
@file:JvmName("i_2")

package v

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

/** RoundedCornerShape(size) with the same radius on every corner. */
fun c(size: Float): RoundedCornerShape = RoundedCornerShape(Dp(size))

/**
 * RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart); bits 1, 2, 4 and 8 of mask give
 * the corner in that order its default of 0 dp.
 */
fun e(topStart: Float, topEnd: Float, bottomEnd: Float, bottomStart: Float, mask: Int, marker: Any?): RoundedCornerShape =
    RoundedCornerShape(
        Dp(if (mask and 1 != 0) 0f else topStart),
        Dp(if (mask and 2 != 0) 0f else topEnd),
        Dp(if (mask and 4 != 0) 0f else bottomEnd),
        Dp(if (mask and 8 != 0) 0f else bottomStart)
    )
