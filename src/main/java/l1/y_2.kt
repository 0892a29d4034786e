// R8-renamed name of androidx.compose.ui.text.SpanStyle. The decompiled Java builds span styles
// through SpanStyle's default-argument constructor (brush form), which is synthetic and cannot be
// called from Java; a(...) takes the same arguments (with the defaults mask) and hands on to it.
@file:JvmName("y_2")

package l1

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.text.PlatformSpanStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit

/**
 * SpanStyle(brush, alpha, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily,
 * fontFeatureSettings, letterSpacing, baselineShift, textGeometricTransform, localeList,
 * background, textDecoration, shadow, platformStyle, drawStyle); bit i of mask gives argument i
 * its default.
 */
@JvmName("a")
fun a(
    brush: Brush?, alpha: Float, fontSize: TextUnit, fontWeight: FontWeight?, fontStyle: FontStyle?,
    fontSynthesis: FontSynthesis?, fontFamily: FontFamily?, fontFeatureSettings: String?,
    letterSpacing: TextUnit, baselineShift: BaselineShift?, textGeometricTransform: TextGeometricTransform?,
    localeList: LocaleList?, background: Long, textDecoration: TextDecoration?, shadow: Shadow?,
    platformStyle: PlatformSpanStyle?, drawStyle: DrawStyle?, mask: Int, marker: Any?
): SpanStyle {
    // A set bit means the argument was left out, and given(i) tests bit i. For example, mask 3
    // (bits 0 and 1) leaves brush null and alpha NaN, while fontSize is used as passed. Bits above
    // 16 are never tested, and marker is not read.
    fun given(bit: Int) = mask and (1 shl bit) == 0
    // Left-out arguments become null, TextUnit.Unspecified, Color.Unspecified for background, or
    // NaN for alpha. No argument here is replaced when its bit is clear, so a null passed for a
    // given argument reaches SpanStyle as null. The background Long is read as a packed Color
    // value through toULong, and no separate text colour is taken besides brush.
    return SpanStyle(
        brush = if (given(0)) brush else null,
        alpha = if (given(1)) alpha else Float.NaN,
        fontSize = if (given(2)) fontSize else TextUnit.Unspecified,
        fontWeight = if (given(3)) fontWeight else null,
        fontStyle = if (given(4)) fontStyle else null,
        fontSynthesis = if (given(5)) fontSynthesis else null,
        fontFamily = if (given(6)) fontFamily else null,
        fontFeatureSettings = if (given(7)) fontFeatureSettings else null,
        letterSpacing = if (given(8)) letterSpacing else TextUnit.Unspecified,
        baselineShift = if (given(9)) baselineShift else null,
        textGeometricTransform = if (given(10)) textGeometricTransform else null,
        localeList = if (given(11)) localeList else null,
        background = if (given(12)) Color(background.toULong()) else Color.Unspecified,
        textDecoration = if (given(13)) textDecoration else null,
        shadow = if (given(14)) shadow else null,
        platformStyle = if (given(15)) platformStyle else null,
        drawStyle = if (given(16)) drawStyle else null
    )
}
