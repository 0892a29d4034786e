// R8-renamed name of androidx.compose.ui.graphics.drawscope.DrawScope's default-argument helpers,
// as the decompiled Java calls them. drawRect(brush, ...) takes value classes (Offset, Size,
// BlendMode), so its JVM name is mangled; z hands on to it.
@file:JvmName("e_2")

package s0

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill

/**
 * drawScope.drawRect(brush, topLeft, size, alpha, style, colorFilter, blendMode); bit i of mask
 * (from bit 1, after the brush) gives that argument its default.
 */
@JvmName("z")
fun z(
    drawScope: DrawScope, brush: Brush, topLeft: Long, size: Long, alpha: Float, style: DrawStyle?,
    colorFilter: ColorFilter?, blendMode: BlendMode, mask: Int, marker: Any?
) {
    // A set bit means the caller left that argument out; e.g. mask 12 (bits 2 and 3) keeps topLeft
    // but defaults size and alpha, and bit 0, the brush, is never read.
    fun given(bit: Int) = mask and (1 shl bit) == 0
    // topLeft and size arrive packed in a Long: the high 32 bits hold x or width as float bits and
    // the low 32 hold y or height. A null style also falls back to Fill, and a defaulted size
    // covers the whole draw scope.
    drawScope.drawRect(
        brush = brush,
        topLeft = if (given(1)) Offset(Float.fromBits((topLeft ushr 32).toInt()), Float.fromBits(topLeft.toInt())) else Offset.Zero,
        size = if (given(2)) Size(Float.fromBits((size ushr 32).toInt()), Float.fromBits(size.toInt())) else drawScope.size,
        alpha = if (given(3)) alpha else 1.0f,
        style = if (given(4) && style != null) style else Fill,
        colorFilter = if (given(5)) colorFilter else null,
        blendMode = if (given(6)) blendMode else DrawScope.DefaultBlendMode
    )
}
