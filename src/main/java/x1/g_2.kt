// R8-renamed name of androidx.compose.ui.unit.Dp's static part. Dp is a value class over a float;
// its constructor (Dp.constructor-impl) cannot be named from Java, so j hands on to it.
@file:JvmName("g_2")

package x1

import androidx.compose.ui.unit.Dp

/** Dp(value); on the JVM the Dp travels as its float. */
@JvmName("j")
fun j(value: Float): Dp = Dp(value)
