// R8-renamed name of androidx.compose.material3.ButtonDefaults, as the decompiled Java calls it:
// b_2.a is the instance and b_2.o its stability flags. buttonElevation's JVM name is mangled
// (buttonElevation-R_JCAzs), so b hands on to it.
package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The private constructor leaves the companion's a as the only instance, so Java calls b through
 * b_2.a. b passes the five elevations to ButtonDefaults.buttonElevation unchanged and in the same
 * order.
 */
class b_2 private constructor() {

    /** ButtonDefaults.buttonElevation(...) with the library's default elevations. */
    @Composable
    @JvmName("b")
    fun b(
        defaultElevation: Dp = 0.dp,
        pressedElevation: Dp = 0.dp,
        focusedElevation: Dp = 0.dp,
        hoveredElevation: Dp = 1.dp,
        disabledElevation: Dp = 0.dp
    ): ButtonElevation = ButtonDefaults.buttonElevation(
        defaultElevation, pressedElevation, focusedElevation, hoveredElevation, disabledElevation
    )

    companion object {
        // @JvmField exposes a and o as plain static fields, so Java reads them without getters.
        @JvmField
        val a = b_2()

        /** ButtonDefaults is a stateless object; its Compose stability flags are 0. */
        @JvmField
        val o: Int = 0
    }
}
