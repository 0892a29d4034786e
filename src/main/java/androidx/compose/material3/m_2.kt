// R8-renamed name of androidx.compose.material3.IconKt, as the decompiled Java calls it. Icon's
// JVM name is mangled (Icon-ww6aTOc, its tint is a Color), so Java reaches it through b here.
@file:JvmName("m_2")

package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Icon(ImageVector, contentDescription, modifier, tint) with the library's default tint. */
@Composable
@JvmName("b")
fun b(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    // Passes all four arguments through unchanged. The default tint reads LocalContentColor where
    // the icon is composed, so an icon without a tint takes the content color around it.
    Icon(imageVector, contentDescription, modifier, tint)
}
