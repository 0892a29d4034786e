/*
 * Styles the first match of a phrase and returns the same builder it was given, so calls can be
 * chained.
 */
package util

import android.text.SpannableStringBuilder
import android.text.Spanned

/** Marks a part of a text with spans (colour, bold...). */
object SpanHighlighter {

    /** Sets [spans] on the first [part] of [text]; the text is handed back, unchanged when [part] is not in it. */
    fun highlight(text: SpannableStringBuilder, part: String, vararg spans: Any): SpannableStringBuilder {
        // indexOf gives -1 when part is absent, and 0 for an empty part.
        val start = text.indexOf(part)
        if (start >= 0) {
            for (span in spans) {
                // For "Go Pro" and part "Pro", start is 3 and end is 6. With EXCLUSIVE_EXCLUSIVE,
                // text typed at either edge does not take the style.
                text.setSpan(span, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return text
    }
}
