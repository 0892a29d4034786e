// androidx.compose.material3.DividerKt's Divider, which the decompiled Java calls as DividerKt.a:
// its JVM name is mangled (Divider-9IZ8Weo), so Java reaches it through a here.
@file:JvmName("DividerJava")

package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** HorizontalDivider(modifier, thickness, color) with the library's defaults. */
@Composable
@JvmName("a")
fun a(modifier: Modifier? = Modifier, thickness: Dp = DividerDefaults.Thickness, color: Color = DividerDefaults.color) {
    // A null modifier falls back to the plain Modifier, so Java callers may pass null. Thickness
    // and color pass through unchanged.
    HorizontalDivider(modifier ?: Modifier, thickness, color)
}
