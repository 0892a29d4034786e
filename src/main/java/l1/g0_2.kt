// R8-renamed name of androidx.compose.ui.text.TextStyle. The decompiled Java builds text styles
// through TextStyle's default-argument constructor, which is synthetic and cannot be called from
// Java; a(...) takes the same arguments (with the defaults mask) and hands on to the constructor.
@file:JvmName("g0_2")

package l1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.TextUnit

/**
 * TextStyle(color, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily,
 * fontFeatureSettings, letterSpacing, baselineShift, textGeometricTransform, localeList,
 * background, textDecoration, shadow, textAlign, textDirection, lineHeight, textIndent,
 * platformStyle, lineHeightStyle, lineBreak, hyphens); bit i of mask gives argument i its default.
 */
@JvmName("a")
fun a(
    color: Long, fontSize: TextUnit, fontWeight: FontWeight?, fontStyle: FontStyle?,
    fontSynthesis: FontSynthesis?, fontFamily: FontFamily?, fontFeatureSettings: String?,
    letterSpacing: TextUnit, baselineShift: BaselineShift?, textGeometricTransform: TextGeometricTransform?,
    localeList: LocaleList?, background: Long, textDecoration: TextDecoration?, shadow: Shadow?,
    textAlign: TextAlign?, textDirection: TextDirection?, lineHeight: TextUnit, textIndent: TextIndent?,
    platformStyle: PlatformTextStyle?, lineHeightStyle: LineHeightStyle?, lineBreak: LineBreak?,
    hyphens: Hyphens?, mask: Int, marker: Any?
): TextStyle {
    // A set bit means the caller left that argument out, so given(i) is true only when bit i is
    // clear. For example, mask 5 (bits 0 and 2) leaves color and fontWeight out, while fontSize
    // (bit 1) is used as passed. Bits above 21 are never tested, and marker is not read.
    fun given(bit: Int) = mask and (1 shl bit) == 0
    // Each left-out argument becomes Color.Unspecified for the two colour Longs,
    // TextUnit.Unspecified for fontSize, letterSpacing and lineHeight, and null for the object
    // settings. textAlign, textDirection, lineBreak and hyphens also fall back to their
    // Unspecified value when a null is passed with the bit clear, so a null from the caller never
    // reaches the constructor for them. Each colour Long is taken as a Color's packed value
    // through toULong, not as an ARGB number.
    return TextStyle(
        color = if (given(0)) Color(color.toULong()) else Color.Unspecified,
        fontSize = if (given(1)) fontSize else TextUnit.Unspecified,
        fontWeight = if (given(2)) fontWeight else null,
        fontStyle = if (given(3)) fontStyle else null,
        fontSynthesis = if (given(4)) fontSynthesis else null,
        fontFamily = if (given(5)) fontFamily else null,
        fontFeatureSettings = if (given(6)) fontFeatureSettings else null,
        letterSpacing = if (given(7)) letterSpacing else TextUnit.Unspecified,
        baselineShift = if (given(8)) baselineShift else null,
        textGeometricTransform = if (given(9)) textGeometricTransform else null,
        localeList = if (given(10)) localeList else null,
        background = if (given(11)) Color(background.toULong()) else Color.Unspecified,
        textDecoration = if (given(12)) textDecoration else null,
        shadow = if (given(13)) shadow else null,
        textAlign = if (given(14) && textAlign != null) textAlign else TextAlign.Unspecified,
        textDirection = if (given(15) && textDirection != null) textDirection else TextDirection.Unspecified,
        lineHeight = if (given(16)) lineHeight else TextUnit.Unspecified,
        textIndent = if (given(17)) textIndent else null,
        platformStyle = if (given(18)) platformStyle else null,
        lineHeightStyle = if (given(19)) lineHeightStyle else null,
        lineBreak = if (given(20) && lineBreak != null) lineBreak else LineBreak.Unspecified,
        hyphens = if (given(21) && hyphens != null) hyphens else Hyphens.Unspecified
    )
}
