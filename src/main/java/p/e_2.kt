// R8-renamed name of androidx.compose.foundation.BackgroundKt, as the decompiled Java calls it.
// Modifier.background(color, shape) has a mangled JVM name (background-bw27NRU); these hand on to it.
@file:JvmName("e_2")

package p

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** Modifier.background(color, shape); the color arrives as its packed long. */
fun c(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

/** Modifier.background(color, shape); mask bit 2 takes the default RectangleShape. */
fun d(modifier: Modifier, color: Long, shape: Shape?, mask: Int, marker: Any?): Modifier =
    modifier.background(Color(color.toULong()), if (mask and 2 != 0 || shape == null) RectangleShape else shape)
