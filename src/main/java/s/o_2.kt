// R8-renamed name of androidx.compose.foundation.layout.PaddingKt, as the decompiled Java calls it.
// The library's Dp-taking functions have mangled JVM names; these hand on to them.
@file:JvmName("o_2")

package s

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** PaddingValues(horizontal, vertical). */
fun b(horizontal: Float, vertical: Float): PaddingValues = PaddingValues(Dp(horizontal), Dp(vertical))

/** Modifier.padding(all). */
fun h(modifier: Modifier, all: Float): Modifier = modifier.padding(Dp(all))

/** Modifier.padding(horizontal, vertical); mask bit 1 and 2 take the default 0 dp. */
fun j(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int, marker: Any?): Modifier =
    modifier.padding(
        if (mask and 1 != 0) Dp(0f) else Dp(horizontal),
        if (mask and 2 != 0) Dp(0f) else Dp(vertical)
    )
