// R8-renamed name of androidx.compose.material3.TextKt, as the decompiled Java calls it. Text's
// JVM names are mangled (Text--4IGK_g, Text-IbK3jfQ), so Java reaches it through b and c here.
@file:JvmName("y_2")

package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/** Text(String, ...) with the library's defaults. */
@Composable
@JvmName("b")
fun b(
    text: String,
    modifier: Modifier? = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle? = null
) {
    // Nullable parameters let Java pass null for what it does not set. A null modifier becomes the
    // plain Modifier. A null style becomes LocalTextStyle.current, read at this call, so the text
    // takes the style in force around it. Every other argument goes through unchanged and in the
    // library's order. For example, maxLines Int.MAX_VALUE with minLines 1 leaves the height free,
    // and overflow Clip cuts text that does not fit.
    Text(
        text, modifier ?: Modifier, color, fontSize, fontStyle, fontWeight, fontFamily,
        letterSpacing, textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines,
        minLines, onTextLayout, style ?: LocalTextStyle.current
    )
}

/** Text(AnnotatedString, ...) with the library's defaults. */
@Composable
@JvmName("c")
fun c(
    text: AnnotatedString,
    modifier: Modifier? = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    inlineContent: Map<String, androidx.compose.foundation.text.InlineTextContent>? = null,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle? = null
) {
    // Takes the same fallbacks as b, plus two of its own. A null inlineContent becomes an empty
    // map, so no placeholder in the text is replaced. A null onTextLayout becomes a lambda that
    // does nothing. Both are needed because this Text overload takes these arguments as non-null.
    // Null fontStyle, fontWeight and the other nullable style fields still pass as null, which
    // leaves them to the style.
    Text(
        text, modifier ?: Modifier, color, fontSize, fontStyle, fontWeight, fontFamily,
        letterSpacing, textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines,
        minLines, inlineContent ?: emptyMap(), onTextLayout ?: {}, style ?: LocalTextStyle.current
    )
}
