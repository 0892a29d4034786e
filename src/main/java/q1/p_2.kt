// R8-renamed name of androidx.compose.ui.text.font.FontKt, as the decompiled Java calls it.
// Font(resId, weight, style, loadingStrategy) has a mangled JVM name; b hands on to it.
@file:JvmName("p_2")

package q1

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Font(resId, weight, style, loadingStrategy). Mask bit 2 takes FontWeight.Normal, bit 4
 * FontStyle.Normal and bit 8 FontLoadingStrategy.Blocking, the library's defaults.
 */
@JvmName("b")
fun b(resId: Int, weight: FontWeight?, style: FontStyle, loadingStrategy: FontLoadingStrategy, mask: Int, marker: Any?): Font =
    Font(
        resId,
        if (mask and 2 != 0 || weight == null) FontWeight.Normal else weight,
        if (mask and 4 != 0) FontStyle.Normal else style,
        if (mask and 8 != 0) FontLoadingStrategy.Blocking else loadingStrategy
    )
