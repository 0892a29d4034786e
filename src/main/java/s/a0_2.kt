// R8-renamed name of androidx.compose.foundation.layout.SizeKt, as the decompiled Java calls it.
// Java cannot call SizeKt's Dp-taking functions (their JVM names are mangled) or their $default
// variants, so each member here hands on to the library; Dp values arrive as plain floats.
@file:JvmName("a0_2")

package s

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Modifier.defaultMinSize(minWidth, minHeight); mask bit 1 leaves minWidth unspecified, bit 2 minHeight. */
fun h(modifier: Modifier, minWidth: Float, minHeight: Float, mask: Int, marker: Any?): Modifier =
    modifier.defaultMinSize(
        if (mask and 1 != 0) Dp.Unspecified else Dp(minWidth),
        if (mask and 2 != 0) Dp.Unspecified else Dp(minHeight)
    )

/** Modifier.fillMaxSize(fraction); mask bit 1 takes the default fraction 1. */
fun j(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): Modifier =
    modifier.fillMaxSize(if (mask and 1 != 0) 1f else fraction)

/** Modifier.fillMaxWidth(fraction); mask bit 1 takes the default fraction 1. */
fun l(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): Modifier =
    modifier.fillMaxWidth(if (mask and 1 != 0) 1f else fraction)

/** Modifier.height(dp). */
fun m(modifier: Modifier, height: Float): Modifier = modifier.height(Dp(height))

/** Modifier.size(dp). */
fun o(modifier: Modifier, size: Float): Modifier = modifier.size(Dp(size))

/** Modifier.size(width, height). */
fun p(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(Dp(width), Dp(height))

/** Modifier.width(dp). */
fun q(modifier: Modifier, width: Float): Modifier = modifier.width(Dp(width))
