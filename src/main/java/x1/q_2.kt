// R8-renamed name of androidx.compose.ui.unit.TextUnitKt, as the decompiled Java calls it.
@file:JvmName("q_2")

package x1

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** value.sp; on the JVM the TextUnit travels as its packed long. */
@JvmName("g")
fun g(value: Int): TextUnit = value.sp
